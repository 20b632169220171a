package SimpleParser;

import org.w3c.dom.Document;

public interface ISimpleDOMParser {
	/**
	 * Parse der Datei und Erzeugung des DOM Baumes.
	 */
	public Document parse(String url);

	/**
	 * Wenn Document != null, die Methode printElement(Element)
	 * zum eigentlichen Drucken des DOM Baumes aufrufen.
	 */
	public void printDocument(Document d);

}

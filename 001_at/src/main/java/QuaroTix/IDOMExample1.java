package QuaroTix;

import org.w3c.dom.Document;

public interface IDOMExample1 {
	/**
	 * Parse der Datei und Erzeugung des DOM Baumes.
	 */
	public Document parse(String url);

	/**
	 * Wenn Document != null, die Methode printElement(Element, String)
	 * zum eigentlichen Drucken des DOM Baumes aufrufen.
	 */
	public void printElements(Document d, String atv);

}

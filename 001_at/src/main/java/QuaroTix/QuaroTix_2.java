/*
 * Reads an XML file named by the first argument into a DOM tree without validation. It then prints
 * the opening and closing tag names of every element that has an attribute whose value equals the
 * second argument. printElements hands the root element to printElement, which recurses through
 * all child elements whether or not the parent matched. Parse or I/O failures are written to
 * standard error and yield null, which printElements then skips.
 */
package QuaroTix;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QuaroTix_2 implements IDOMExample1 {
	private DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	private DocumentBuilder db;

	public QuaroTix_2(boolean validating)
			throws ParserConfigurationException {
		dbf.setValidating(validating);
		db = dbf.newDocumentBuilder();
	}

	public static void main(String[] args) {
		try {
			QuaroTix_2 jaxpparser = new QuaroTix_2(false);
			// With fewer than two arguments, args[0] or args[1] throws
			// ArrayIndexOutOfBoundsException, which the catch below reports.
			Document d = jaxpparser.parse(args[0]);
			jaxpparser.printElements(d, args[1]);
		} catch (Exception e) {
			System.err
					.println("SimpleJAXPDOMParser - program error: " + e);
		}
	}

	public Document parse(String url) {
		try {
			return db.parse(new File(url));
		} catch (SAXException se) {
			System.err.println("SimpleJAXPDOMParser - parse error: "
					+ se);
		} catch (IOException ie) {
			System.err.println("SimpleJAXPDOMParser - IO error: " + ie);
		}
		return null;
	}


	public void printElements(Document d, String atv) {
		if (d != null) {
			Element e = d.getDocumentElement();
			printElement(e, atv);
		}
	}

	public void printElement(Element e, String atv) {
		boolean print_element = false;
		// A null or empty filter prints every element, so the whole tag skeleton is output.
		if (atv == null || atv.equals("")) {
			print_element = true;
		} else {
			if (e.hasAttributes()) {
				NamedNodeMap nnm = e.getAttributes();
				if (nnm != null) {
					for (int i = 0; i < nnm.getLength(); i++) {
						// Only attribute values are compared, never names. For example, with atv
						// "x", both <a id="x"> and <b ref="x"> match. Several matches on one
						// element still print it once.
						if (nnm.item(i).getNodeValue().equals(atv)) {
							print_element = true;
						}
					}
				}
			}
		}

		if (print_element)
			System.out.println("<" + e.getNodeName() + ">");

		NodeList nl = e.getChildNodes();
		Node node = null;
		// Only element children are visited, so text and comments never appear and the output
		// holds bare tag names.
		for (int i = 0; i < nl.getLength(); i++) {
			node = nl.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				printElement((Element) node, atv);
			}
		}

		if (print_element)
			System.out.println("</" + e.getNodeName() + ">");

	}
}

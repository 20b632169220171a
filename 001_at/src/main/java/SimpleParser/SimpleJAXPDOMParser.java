/*
 * Reads an XML file named by the first argument into a validating, namespace-aware DOM tree and
 * writes it back to standard output as one line of markup. printDocument passes the root element
 * to printElement. printElement writes the tag and its attributes, recurses into child elements,
 * echoes text and CDATA in document order, then closes the tag. Parse or I/O failures are written
 * to standard error and return null, which printDocument ignores.
 */
package SimpleParser;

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

public class SimpleJAXPDOMParser implements ISimpleDOMParser
{
	private DocumentBuilderFactory dbf = null;
	private DocumentBuilder db = null;

	public SimpleJAXPDOMParser(boolean validating)
			throws ParserConfigurationException
	{
		dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(validating);
		dbf.setNamespaceAware(true);
		db = dbf.newDocumentBuilder();
	}

	public static void main(String[] args)
	{
		try
		{
			// Validation is switched on here, so the parser checks the document against its
			// declared DTD while building the tree.
			SimpleJAXPDOMParser jaxpparser = new SimpleJAXPDOMParser(true);
			Document d = jaxpparser.parse(args[0]);
			jaxpparser.printDocument(d);
		}catch (Exception e)
		{
			System.err
					.println("SimpleJAXPDOMParser - program error: " + e);
		}
	}

	public Document parse(String url)
	{
		try
		{
			return db.parse(new File(url));
		}catch (SAXException se)
		{
			System.err.println("SimpleJAXPDOMParser - parse error: "
					+ se);
		}catch (IOException ie)
		{
			System.err.println("SimpleJAXPDOMParser - IO error: " + ie);
		}
		return null;
	}

	public void printDocument(Document d)
	{
		if (d != null)
		{
			Element e = d.getDocumentElement();
			printElement(e);
		}
	}

	public void printElement(Element e)
	{
		System.out.print("<" + e.getNodeName());
		if (e.hasAttributes())
		{
			NamedNodeMap nnm = e.getAttributes();
			if (nnm != null)
			{
				for ( int i = 0; i < nnm.getLength(); i++)
				{
					Node node = nnm.item(i);
					// Each attribute is written as name="value". For example, <a id="1"> starts as
					// `<a id="1"`.
					System.out.print(" "+node.getNodeName()+"=\""+node.getNodeValue()+"\"");
				}
			}
		}
		
		NodeList nl = e.getChildNodes();
		// Any child node counts, including whitespace text and comments. So <a/> and <a></a> print
		// `<a />`, while <a> </a> prints `<a> </a>`, and <a><!--c--></a> prints `<a></a>` because
		// the comment itself is skipped.
		if (nl != null && nl.getLength() > 0) {
			System.out.print(">");
			Node node = null;
			for (int i = 0; i < nl.getLength(); i++) {
				node = nl.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					printElement((Element) node);
				} else if ((node.getNodeType() == Node.CDATA_SECTION_NODE) || (node.getNodeType()==Node.TEXT_NODE)) {
					System.out.print(node.getNodeValue());
				}
			}
			System.out.print("</" + e.getNodeName() + ">");
		} else {
			System.out.print(" />");
		}
	}
}

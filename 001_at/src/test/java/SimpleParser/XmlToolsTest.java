/*
 * Tests the command line XML tools by writing each document to a temporary file, running the
 * tool's main and checking what it printed. Standard output and error are redirected into two
 * buffers before each test and put back after it, so every test reads only its own output and the
 * console is restored even when an assertion fails.
 */
package SimpleParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import QuaroTix.QuaroTix_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private PrintStream oldOut, oldErr;

	@Before
	public void capture() {
		oldOut = System.out;
		oldErr = System.err;
		// The print streams flush on every println, so the buffers hold all output by the time
		// main returns.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void restore() {
		System.setOut(oldOut);
		System.setErr(oldErr);
	}

	/**
	 * The file lives in the temporary folder, which is removed after the test, so each call gives
	 * a fresh path.
	 */
	private String file(String xml) throws Exception {
		File f = tmp.newFile();
		FileWriter w = new FileWriter(f);
		w.write(xml);
		w.close();
		return f.getPath();
	}

	/**
	 * The internal DTD declares root, item and sub with their optional attributes, so DOC is valid
	 * and a root holding any other element is not.
	 */
	private static final String DTD = "<?xml version=\"1.0\"?><!DOCTYPE root [<!ELEMENT root (item*)>"
			+ "<!ELEMENT item (#PCDATA|sub)*><!ELEMENT sub EMPTY>"
			+ "<!ATTLIST item id CDATA #IMPLIED><!ATTLIST sub kind CDATA #IMPLIED>]>";
	private static final String DOC = DTD
			+ "<root><item id=\"x\">text<sub kind=\"y\"/></item><item id=\"z\"><![CDATA[a<b]]></item></root>";

	@Test
	public void quaroTixPrintsElementsWithTheAttributeValue() throws Exception {
		QuaroTix_2.main(new String[] { file(DOC), "y" });
		// With "y", only sub carries that attribute value and only it is printed; removing
		// carriage returns makes the check independent of the platform's line separator.
		assertEquals("<sub>\n</sub>\n", out.toString().replace("\r", ""));
		// Clearing the buffer lets the second assertion see only the second run, where an empty
		// value prints every element but no text or CDATA.
		out.reset();
		QuaroTix_2.main(new String[] { file(DOC), "" });
		assertEquals("<root>\n<item>\n<sub>\n</sub>\n</item>\n<item>\n</item>\n</root>\n",
				out.toString().replace("\r", ""));
	}

	@Test
	public void quaroTixReportsMissingFileAndBadXml() throws Exception {
		QuaroTix_2.main(new String[] { new File(tmp.getRoot(), "none.xml").getPath(), "x" });
		QuaroTix_2.main(new String[] { file("<root><open></root>"), "x" });
		// A missing file and malformed XML both leave standard output empty and report on standard
		// error.
		assertEquals("", out.toString());
		assertTrue(err.toString().contains("IO error"));
		assertTrue(err.toString().contains("parse error"));
	}

	@Test
	public void validatingParserPrintsTheDocument() throws Exception {
		SimpleJAXPDOMParser.main(new String[] { file(DOC) });
		// Attributes are kept, the empty sub is written with a space before the slash, and CDATA
		// comes out as plain text without a trailing newline.
		assertEquals("<root><item id=\"x\">text<sub kind=\"y\" /></item><item id=\"z\">a<b</item></root>",
				out.toString());
		assertEquals("", err.toString());
	}

	@Test
	public void validatingParserReportsInvalidDocument() throws Exception {
		// The invalid document is still printed, and the error goes to standard error.
		SimpleJAXPDOMParser.main(new String[] { file(DTD + "<root><other/></root>") });
		assertTrue(out.toString().startsWith("<root><other />"));
		assertTrue(err.toString().length() > 0);
	}

	@Test
	public void secondParserPrintsDocumentNodeFirst() throws Exception {
		SimpleJAXPDOMParser2.main(new String[] { file("<a><b>t</b><c/></a>") });
		assertEquals("#document\n1\n<a><b>t</b><c /></a>", out.toString().replace("\r", ""));
	}
}

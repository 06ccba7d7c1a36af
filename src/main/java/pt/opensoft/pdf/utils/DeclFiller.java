package pt.opensoft.pdf.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The values of a declaration file, read with XPath. Under the root, each annex is an element
 * named by its id ("Rosto", "Recibo"), with the receipt number in attribute id; inside it one
 * element per quadro, and inside that one element per field. A link names annex, quadro and field:
 * "Recibo.Quadro3.importancia".
 */
public class DeclFiller {

	protected Document document;

	protected XPath xpath;

	/** The annex id the next expression compares with: the value of the variable $id. */
	protected String currentId;

	/** Reads the declaration file; element names are matched without their namespace. */
	public DeclFiller(InputStream declaration) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		document = factory.newDocumentBuilder().parse(declaration);
		xpath = XPathFactory.newInstance().newXPath();
		xpath.setXPathVariableResolver(new XPathVariableResolver() {
			public Object resolveVariable(QName name) {
				return currentId;
			}
		});
	}

	/**
	 * The text of the field of the link in the annex with this id (an empty id: the annex without
	 * id), or null when the file does not hold the field.
	 */
	public String getValue(String link, String id) throws XPathExpressionException {
		Node node = (Node) evaluate(getPath(link, id), id, XPathConstants.NODE);
		return node == null ? null : node.getTextContent();
	}

	/** The ids of the annexes with this name, in file order; "" for an annex without id. */
	public List<String> getAnexoIds(String anexo) throws XPathExpressionException {
		NodeList nodes = (NodeList) evaluate("/*/" + anexo, null, XPathConstants.NODESET);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node id = nodes.item(i).getAttributes().getNamedItem("id");
			ids.add(id == null ? "" : id.getNodeValue());
		}
		return ids;
	}

	public boolean hasAnexo(String anexo) throws XPathExpressionException {
		return ((Boolean) evaluate("/*/" + anexo, null, XPathConstants.BOOLEAN)).booleanValue();
	}

	/** The number of rows (child elements) of the table of the link in the annex with this id. */
	public int getTableRowsNumber(String tableLink, String id) throws XPathExpressionException {
		return ((Double) evaluate("count(" + getPath(tableLink, id) + "/*)", id, XPathConstants.NUMBER)).intValue();
	}

	/** The XPath of a link: "Recibo.Quadro3.importancia" gives element importancia of Quadro3 of Recibo[@id=$id]. */
	protected String getPath(String link, String id) {
		int dot = link.indexOf('.');
		String anexo = dot < 0 ? link : link.substring(0, dot);
		String rest = dot < 0 ? "" : "/" + link.substring(dot + 1).replace('.', '/');
		return "/*/" + anexo + (id == null || id.length() == 0 ? "[not(@id)]" : "[@id=$id]") + rest;
	}

	protected synchronized Object evaluate(String expression, String id, QName type) throws XPathExpressionException {
		currentId = id;
		return xpath.evaluate(expression, document, type);
	}
}

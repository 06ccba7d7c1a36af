package pt.opensoft.pdf.utils;

import com.lowagie.text.DocumentException;

import javax.xml.xpath.XPathExpressionException;

import pt.opensoft.pdf.DynamicPDFRenderer;

/**
 * Draws one cell of a table row: the value of its field in the given annex and line.
 */
public interface CellRenderer {

	void renderCell(DynamicPDFRenderer pdf, String anexo_id, int line_id) throws XPathExpressionException, DocumentException;
}

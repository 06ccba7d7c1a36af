/*
 * Pairs an anexo_id and line_id with a CellRenderer so the cell can be drawn later; render hands
 * the renderer the PDF with those stored values.
 */
package pt.opensoft.pdf.utils;

import com.lowagie.text.DocumentException;

import javax.xml.xpath.XPathExpressionException;

import pt.opensoft.pdf.DynamicPDFRenderer;

public class TableCell {

	protected String anexo_id;

	protected int line_id;

	protected CellRenderer renderer;

	public TableCell(String anexo_id, int line_id, CellRenderer renderer) {
		this.anexo_id = anexo_id;
		this.line_id = line_id;
		this.renderer = renderer;
	}

	public void render(DynamicPDFRenderer pdf) throws XPathExpressionException, DocumentException {
		renderer.renderCell(pdf, anexo_id, line_id);
	}
}

/*
 * Writes a "Página N de T" footer near the bottom-right corner of every page, where T is known
 * only once the document is complete. onOpenDocument prepares the font, the direct content and a
 * small 15 by 6 template shared by all pages. onEndPage draws the label and places that same empty
 * template after it. onCloseDocument writes the final page count into the template, so the count
 * appears on every page.
 */
package pt.opensoft.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

public class PDFPageNumberEvent
	extends PdfPageEventHelper
{
	protected PdfContentByte _content = null;
	protected PdfTemplate _template = null;
	protected HeaderFooter _footer = null;
	protected BaseFont _font = null;

	/**
	 * @see com.lowagie.text.pdf.PdfPageEventHelper#onOpenDocument(com.lowagie.text.pdf.PdfWriter,
	 *      com.lowagie.text.Document)
	 */
	@Override
	public void onOpenDocument(PdfWriter writer, Document document)
	{
		try
		{
			_font = BaseFont.createFont("Helvetica", "Cp1252", false);
			_content = writer.getDirectContent();
			_template = _content.createTemplate(15f, 6f);
		}
		catch (DocumentException de)
		{}
		catch (IOException ioe)
		{}
	}

	/**
	 * @see com.lowagie.text.pdf.PdfPageEventHelper#onEndPage(com.lowagie.text.pdf.PdfWriter,
	 *      com.lowagie.text.Document)
	 */
	@Override
	public void onEndPage(PdfWriter writer, Document document)
	{
		int pageN = writer.getPageNumber();
		String text = "Página " + pageN + " de ";
		// The label starts 63 points from the right edge and 12 points above the bottom, in
		// 6-point type.
		int xPos = (int)document.getPageSize().width() - 63;

		// The label's width at 6 points puts the template right after "de ".
		float len = _font.getWidthPoint(text, 6);

		_content.beginText();
		_content.setFontAndSize(_font, 6);
		_content.setTextMatrix(xPos, 12);
		_content.showText(text);
		_content.endText();

		// the total page count is written into this template when the document closes
		_content.addTemplate(_template, xPos + len, 12);
	}

	/**
	 * @see com.lowagie.text.pdf.PdfPageEventHelper#onCloseDocument(com.lowagie.text.pdf.PdfWriter,
	 *      com.lowagie.text.Document)
	 */
	@Override
	public void onCloseDocument(PdfWriter writer, Document document)
	{
		_template.beginText();
		_template.setFontAndSize(_font, 6);
		// At close the writer's page number is one past the last page written, hence the
		// subtraction.
		_template.showText(String.valueOf(writer.getPageNumber() - 1));
		_template.endText();
	}
}

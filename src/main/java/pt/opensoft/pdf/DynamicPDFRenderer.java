package pt.opensoft.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An A4 document written to a stream as it is built, element after element. Subclasses open it,
 * add their content (directly or through PrinterUtilities) and close it.
 */
public class DynamicPDFRenderer {

	protected Document _document;

	/** The row being built between PrinterUtilities.startLine and endLine, or null. */
	protected PdfPTable _line;

	public DynamicPDFRenderer(OutputStream outputStream) throws DocumentException {
		_document = new Document(PageSize.A4, 36, 36, 36, 36);
		PdfWriter.getInstance(_document, outputStream);
	}

	public void openDocument() {
		_document.open();
	}

	/**
	 * Closes the document, which writes the rest of it to the stream; the writer closes the stream
	 * as well.
	 */
	public Document closeDocument() throws IOException {
		_document.close();
		return _document;
	}

	/** A blank line. */
	public void emptySpace() throws DocumentException {
		add(new Paragraph(" "));
	}

	public void add(Element element) throws DocumentException {
		_document.add(element);
	}

	public PdfPTable getLine() {
		return _line;
	}

	public void setLine(PdfPTable line) {
		_line = line;
	}
}

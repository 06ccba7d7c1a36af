package pt.opensoft.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

/**
 * Called by PDFFiller when the text of a phrase field does not fit its box: it starts a new page
 * (usually with the template page drawn again), where the rest of the text goes into the same box.
 */
public interface PDFRenderer {

	void addPage(PdfContentByte cb, PdfReader reader, int currentPage) throws DocumentException, IOException;
}

package pt.opensoft.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PDFUtilTest {

	private static Paragraph[][] matrix() {
		Paragraph[][] matrix = PDFUtil.getEmptyMatrix(3, 3);
		for (int line = 0; line < 3; line++) {
			for (int column = 0; column < 3; column++) {
				matrix[line][column] = PDFUtil.getNormalLine("L" + line + "C" + column);
			}
		}
		return matrix;
	}

	@Test
	public void tableDocumentNumbersItsPages() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A4);
		PdfWriter.getInstance(document, out).setPageEvent(new PDFPageNumberEvent());
		document.open();
		document.add(PDFUtil.buildTableNxM(3, new float[] { 1, 1, 1 }, PDFUtil.getHeaderLine("Tabela"), matrix()));
		document.newPage();
		document.add(PDFUtil.getNormalLine("Fim"));
		document.close();

		byte[] pdf = out.toByteArray();
		assertEquals(2, PdfText.pages(pdf));
		String first = PdfText.page(pdf, 1);
		assertTrue(first, first.contains("Tabela") && first.contains("L0C0") && first.contains("L2C2"));
		assertTrue(first, first.contains("Página 1 de 2"));
		assertTrue(PdfText.page(pdf, 2).contains("Página 2 de 2"));
	}

	@Test
	public void framedTableIsClosedOnEverySide() throws Exception {
		Cell[][] cells = PDFUtil.getCellMatrix(3, matrix());
		int[][] expected = { { 5, 1, 9 }, { 4, 0, 8 }, { 6, 2, 10 } };
		for (int line = 0; line < 3; line++) {
			for (int column = 0; column < 3; column++) {
				assertEquals("cell " + line + "," + column, expected[line][column], cells[line][column].border());
			}
		}
	}
}

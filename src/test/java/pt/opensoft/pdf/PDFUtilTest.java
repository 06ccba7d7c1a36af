/*
 * Tests PDFUtil's tables and lines and StyleUtil's fonts. Some tests build a PDF and read its text
 * through PdfText; others inspect cell borders or parse the raw content stream of a template.
 */
package pt.opensoft.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import pt.opensoft.pdf.utils.StyleUtil;

public class PDFUtilTest {

	private static Paragraph[][] matrix() {
		// Each of the nine cells is labelled L<line>C<column> so its text can be found in the
		// output.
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
		// The page event is set before open so that it sees every page. Its "Página n de 2" needs
		// the total count, which is only known at close.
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
		// With iText's Rectangle bits TOP 1, BOTTOM 2, LEFT 4 and RIGHT 8, each cell keeps only
		// the sides on the table's outside. So the top-left cell is 5 (TOP plus LEFT), the centre
		// is 0, and the bottom-right is 10 (BOTTOM plus RIGHT).
		int[][] expected = { { 5, 1, 9 }, { 4, 0, 8 }, { 6, 2, 10 } };
		for (int line = 0; line < 3; line++) {
			for (int column = 0; column < 3; column++) {
				assertEquals("cell " + line + "," + column, expected[line][column], cells[line][column].border());
			}
		}
	}

	@Test
	public void specialLineDrawsSuperscriptsAndNewLinesInPlace() throws Exception {
		Document document = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(document, new ByteArrayOutputStream());
		document.open();
		PdfTemplate template = writer.getDirectContent().createTemplate(100, 100);
		// Draws "m²s³" on one line and "kg" on the next, with both rises at 0.
		PDFUtil.getSpecialLine(template, new Chunk[] { PDFUtil.getSmallChunk("m"), PDFUtil.getSpecialRiseChunk("2", 0),
				PDFUtil.getSmallChunk("s"), PDFUtil.getSpecialRiseChunk("3", 0), Chunk.NEWLINE, PDFUtil.getSmallChunk("kg") }, 0, 0);

		// x of the text line start where each string is shown
		Map starts = new HashMap();
		// Td offsets are relative to the start of the current line, so summing their x parts gives
		// each line's absolute start.
		float x = 0f;
		PdfContentParser parser = new PdfContentParser(new PRTokeniser(template.getInternalBuffer().toByteArray()));
		ArrayList operands = new ArrayList();
		while (parser.parse(operands).size() > 0) {
			String operator = operands.get(operands.size() - 1).toString();
			if (operator.equals("Td")) {
				x += ((PdfNumber) operands.get(0)).floatValue();
			} else if (operator.equals("Tj")) {
				starts.put(operands.get(0).toString(), new Float(x));
			}
		}
		BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, "winansi", BaseFont.NOT_EMBEDDED);
		// "3" should start after "m" and "s" at 7 points and "2" at 5 points. With Helvetica
		// widths 833, 556 and 500, that is 5.831 + 2.78 + 3.5, about 12.11.
		float second = font.getWidthPoint("m", 7) + font.getWidthPoint("2", 5) + font.getWidthPoint("s", 7);
		assertEquals(second, ((Float) starts.get("3")).floatValue(), 0.05f);
		// After the NEWLINE chunk, "kg" starts back at the left edge.
		assertEquals(0f, ((Float) starts.get("kg")).floatValue(), 0.05f);
	}

	@Test
	public void styleFontsLeaveTheDefaultCellFontAlone() {
		Font bold = StyleUtil.getFont("14pt", "", "RED", "BOLD");
		assertEquals(14f, bold.size(), 0f);
		assertEquals(Font.BOLD, bold.style());
		Font plain = StyleUtil.getFont("", "", "", "");
		// An empty size falls back to 10 points, an empty style to NORMAL, and an empty colour
		// leaves the colour null.
		assertEquals(10f, plain.size(), 0f);
		assertEquals(Font.NORMAL, plain.style());
		assertNull(plain.color());

		// An unknown style name gives NORMAL rather than an error.
		assertEquals(Font.NORMAL, StyleUtil.getFont("", "", "", "SOMBRA").style());
		assertEquals(Font.TIMES_ROMAN, StyleUtil.getFont("10pt", "TIMES_ROMAN", "BLACK", "").family());
		assertEquals(Font.BOLD, StyleUtil.getFont("10pt", "ARIAL", "", "BOLD").style());
	}
}

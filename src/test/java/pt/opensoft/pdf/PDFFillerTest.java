/*
 * Tests PDFFiller, which reads an XML layout of named fields and draws the given values onto a
 * template PDF. Each test builds a one-page iText template and a layout string of Field elements,
 * fills the template, and reads the page text back through PdfText. Phrase fields are checked two
 * ways: cut to their box when drawn on the template, and carried on over new pages through the
 * callback passed to replaceAll.
 */
package pt.opensoft.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class PDFFillerTest {

	/** A one-page A4 template with a title. */
	private static byte[] template() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A4);
		PdfWriter.getInstance(document, out);
		document.open();
		document.add(new Paragraph("Modelo de recibo"));
		document.close();
		return out.toByteArray();
	}

	private static String field(String attributes, String name, int y, int width, int height, String extra) {
		// Every field sits at X 60. Fields differ in Y, size and the extra children (Type, Format,
		// HAlign, Sample, Leading), while the attributes mark wrap, barcode, image or phrase
		// fields.
		return "<Field " + attributes + "><Name>" + name + "</Name><X>60</X><Y>" + y + "</Y><Width>" + width
				+ "</Width><Height>" + height + "</Height>" + extra + "</Field>";
	}

	/** Fills the template with the layout of these fields; the text of the single page it gives. */
	private static String fill(String fields, Map values) throws Exception {
		// Font and FontSize are given once for the whole layout.
		String layout = "<Layout><Font>Helvetica</Font><FontSize>10</FontSize>" + fields + "</Layout>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PDFFiller(new SAXBuilder().build(new StringReader(layout))).fill(new ByteArrayInputStream(template()), out, values);
		byte[] pdf = out.toByteArray();
		// Filling must not add pages, whatever the fields hold.
		assertEquals(1, PdfText.pages(pdf));
		return PdfText.page(pdf, 1);
	}

	@Test
	public void fillsEachKindOfField() throws Exception {
		File image = File.createTempFile("logo", ".png");
		image.deleteOnExit();
		// The image field's value is a file path, so a real 20 by 10 PNG is written to a temp
		// file.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", image);
		Map values = new HashMap();
		values.put("nome", "Maria Silva");
		values.put("valor", "1234.5");
		values.put("data", "17-05-2013");
		values.put("descricao", "Consulta de fisioterapia com duas sessões de tratamento");
		values.put("codigo", "FR2013000123");
		values.put("logo", image.getPath());
		// "estado" has no value in the map, so its Sample text "Emitido" is what should appear.
		String fields = field("", "nome", 100, 300, 20, "<Type>S</Type>")
				+ field("", "valor", 130, 100, 20, "<Type>N</Type><Format>#,##0.00</Format><HAlign>R</HAlign>")
				+ field("", "data", 160, 100, 20, "<Type>D</Type><Format>dd-MM-yyyy</Format>")
				+ field("", "estado", 190, 100, 20, "<Type>S</Type><Sample>Emitido</Sample>")
				+ field("isWrap=\"true\"", "descricao", 220, 150, 60, "<Type>S</Type>")
				+ field("isBarcode=\"true\"", "codigo", 320, 200, 40, "")
				+ field("isImage=\"true\"", "logo", 380, 40, 20, "");

		Locale locale = Locale.getDefault();
		// Under pt-PT, #,##0.00 groups thousands with a space and uses a decimal comma, so 1234.5
		// reads "1 234,50". The finally block puts the default back so other tests are not
		// affected.
		Locale.setDefault(new Locale("pt", "PT"));
		String text;
		try {
			text = fill(fields, values);
		} finally {
			Locale.setDefault(locale);
		}
		// Only one word of the wrapped description is checked, since wrapping splits the text
		// across lines. The barcode value is expected as readable text too.
		String[] expected = { "Modelo de recibo", "Maria Silva", "1 234,50", "17-05-2013", "Emitido", "sessões", "FR2013000123" };
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i] + " in " + text, text.contains(expected[i]));
		}
	}

	@Test
	public void justifiedFieldsAreDrawn() throws Exception {
		Map values = new HashMap();
		values.put("linha", "Texto numa linha");
		// This text is wider than the 120-point box, so the J alignment is applied to a box that
		// wraps.
		values.put("caixa", "Texto justificado que ocupa mais de uma linha da caixa");
		String text = fill(field("", "linha", 100, 300, 20, "<Type>S</Type><HAlign>J</HAlign>")
				+ field("isWrap=\"true\"", "caixa", 140, 120, 60, "<Type>S</Type><HAlign>J</HAlign>"), values);

		assertTrue(text, text.contains("Texto numa linha"));
		assertTrue(text, text.contains("justificado") && text.contains("caixa"));
	}

	/** A long phrase in a box of two lines, and a phrase in a box lower than its leading. */
	private static final String PHRASE_FIELDS = field("isPhrase=\"true\"", "longa", 100, 150, 25, "<Leading>10</Leading>")
			+ field("isPhrase=\"true\"", "baixa", 200, 150, 5, "<Leading>10</Leading>");

	private static Map phrases() {
		StringBuffer words = new StringBuffer();
		// Sixty words are far more than two lines of a 150-point box can hold.
		for (int i = 1; i <= 60; i++) {
			words.append("palavra").append(i).append(' ');
		}
		Map values = new HashMap();
		values.put("longa", new Phrase(words.toString()));
		values.put("baixa", new Phrase("Caixa mais baixa que a entrelinha"));
		return values;
	}

	@Test(timeout = 20000)
	public void phraseThatDoesNotFitItsBoxIsCut() throws Exception {
		String text = fill(PHRASE_FIELDS, phrases());

		assertTrue(text, text.contains("palavra1 "));
		// The trailing space keeps palavra10 to palavra19 from matching. A single match shows the
		// cut phrase is not drawn twice.
		assertEquals(text.indexOf("palavra1 "), text.lastIndexOf("palavra1 "));
		assertFalse(text, text.contains("palavra60"));
	}

	@Test(timeout = 20000)
	public void phraseGoesOnOverTheRenderersPages() throws Exception {
		String layout = "<Layout><Font>Helvetica</Font><FontSize>10</FontSize>" + PHRASE_FIELDS + "</Layout>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Document document = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		// The callback opens a new page on the outer document each time the phrase overflows its
		// box.
		new PDFFiller(new SAXBuilder().build(new StringReader(layout))).replaceAll(writer.getDirectContent(),
				new PdfReader(template()), 1, phrases(), (cb, reader, page) -> document.newPage());
		document.close();

		byte[] pdf = out.toByteArray();
		// The phrase starts on the first page and its last word lands on the last page.
		assertTrue(PdfText.pages(pdf) > 1);
		assertTrue(PdfText.page(pdf, 1).contains("palavra1 "));
		assertTrue(PdfText.page(pdf, PdfText.pages(pdf)).contains("palavra60"));
	}
}

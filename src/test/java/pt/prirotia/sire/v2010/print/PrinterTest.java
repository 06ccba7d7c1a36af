/*
 * Checks that Printer.generateDecl, given a DeclFiller read from the declaracao.xml resource next
 * to this class, writes a PDF whose text, joined page by page, holds the values of both receipts.
 */
package pt.prirotia.sire.v2010.print;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import pt.opensoft.pdf.PdfText;
import pt.opensoft.pdf.utils.DeclFiller;

public class PrinterTest {

	@Test
	public void generateDeclPrintsEveryReceiptOfTheDeclaration() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeclFiller filler = new DeclFiller(getClass().getResourceAsStream("declaracao.xml"));
		new Printer("Faturas-Recibo", out, filler).generateDecl();

		byte[] pdf = out.toByteArray();
		StringBuffer text = new StringBuffer();
		for (int page = 1; page <= PdfText.pages(pdf); page++) {
			text.append(PdfText.page(pdf, page));
		}
		String all = text.toString();
		String[] expected = { "Faturas-Recibo", "Recibo(7)", "123456789", "1332", "500000000", "Consulta de fisioterapia",
				"1.234,50 €", "17/05/2013", "Recibo(8)", "Sim", "FR9988", "250", "Parecer técnico", "80,00 €", "16,50 €",
				"02/06/2013" };
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i] + " in " + all, all.contains(expected[i]));
		}
		// indexOf finds the first occurrence, so these two checks put receipt 7's service text
		// after "Recibo(7)" and before "Recibo(8)". They fail if the receipts come out swapped or
		// their values are mixed.
		assertTrue(all.indexOf("Recibo(7)") < all.indexOf("Consulta de fisioterapia"));
		assertTrue(all.indexOf("Consulta de fisioterapia") < all.indexOf("Recibo(8)"));
	}
}

/*
 * Prints a two-receipt model through SIREPrinter.buildRecibo into memory and reads the PDF back,
 * its text with PdfText and its images with iText's PdfReader. One test checks that each receipt's
 * values appear on its own page. The other compares the images of page 2 in the normal and the
 * economic print. The class setup loads reports, catalogs and parameters and sets the default
 * locale to pt_PT, which the expected comma-decimal amounts follow; the teardown restores it.
 */
package pt.prirotia.sire.v2010.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import pt.opensoft.io.FileResourceFactory;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.pdf.PdfText;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.util.Date;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;
import pt.prirotia.sire.v2010.util.SIRECommonParametersLoader;

/**
 * The print path of "Imprimir": SIREPrinter fills the compiled recibo report with one
 * ReciboContentor per receipt and exports the PDF.
 */
public class SIREPrinterTest {

	/**
	 * Default locale from before the class ran, kept so restoreLocale can reset it for test
	 * classes that run later in the same JVM.
	 */
	private static Locale locale;

	@BeforeClass
	public static void bootstrap() {
		// As the program starts (SIREInitializer.bootstrap): its report folders, parameters and
		// catalogs, in the Portuguese locale of its users.
		locale = Locale.getDefault();
		ResourceLoader.addResourceFactory(new FileResourceFactory("resources/reports/"));
		ResourceLoader.addResourceFactory(new FileResourceFactory("reports/"));
		SIRECommonParametersLoader.loadCatalogsAndParameters();
		Locale.setDefault(new Locale("pt", "PT"));
	}

	@AfterClass
	public static void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Adds a ReciboModel whose FormKey sub-id is its number and fills all three quadros. Amounts
	 * are in cents, so 123450 prints as 1 234,50. The names and dates are the same for every
	 * receipt, so the pages are told apart by number, buyer NIF and service.
	 */
	private static ReciboModel recibo(SIREModel model, long num, long nifPrestador, Long nifAdquirente, String servico,
			long importancia, String regimeIVA, long valorIVA, long recebida) {
		ReciboModel recibo = new ReciboModel(new FormKey(ReciboModel.class, String.valueOf(num)), true);
		model.addAnexo(recibo);
		recibo.getQuadro1().setNumRecibo(num);
		recibo.getQuadro1().setNifPrestadorServico(nifPrestador);
		recibo.getQuadro1().setNomePrestadorServico("Ana Prestadora");
		recibo.getQuadro1().setDemissao("2013-05-17");
		recibo.getQuadro2().setNifAdquirenteServico(nifAdquirente);
		recibo.getQuadro2().setNomeAdquirente("Bruno Cliente");
		recibo.getQuadro3().setDataPrestacaoServico(new Date("2013-05-16"));
		recibo.getQuadro3().setServicoPrestado(servico);
		recibo.getQuadro3().setImportancia(importancia);
		recibo.getQuadro3().setRegimeIVA(regimeIVA);
		recibo.getQuadro3().setValorIVA(valorIVA);
		recibo.getQuadro3().setImportanciaRecebida(recebida);
		recibo.getQuadro3().setTituloDe("1");
		return recibo;
	}

	/**
	 * Receipt 101 uses regime "15", printed as "Continente - 23% (taxa normal)": 23% of 1 234,50
	 * is 283,935, set as 28394 cents, and it receives 1 234,50 + 283,94 = 1 518,44. Receipt 102
	 * uses regime "07" with no VAT, so 80,00 is received.
	 */
	public static SIREModel twoRecibos() {
		SIREModel model = (SIREModel) DeclaracaoModelInitializer.init();
		recibo(model, 101, 123456789L, 500000000L, "Consulta de fisioterapia", 123450, "15", 28394, 151844);
		recibo(model, 102, 123456789L, 999999990L, "Parecer técnico", 8000, "07", 0, 8000);
		return model;
	}

	private static byte[] print(SIREModel model, boolean economico) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SIREPrinter(model, out, economico).buildRecibo();
		return out.toByteArray();
	}

	@Test
	public void eachReceiptIsPrintedOnItsOwnPageWithItsValues() throws Exception {
		byte[] pdf = print(twoRecibos(), false);

		assertEquals(2, PdfText.pages(pdf));
		String first = PdfText.page(pdf, 1);
		String[] expected1 = { "101", "123456789", "Ana Prestadora", "500000000", "Bruno Cliente", "16/05/2013",
				"Consulta de fisioterapia", "1\u00a0234,50", "Continente - 23% (taxa normal)", "283,94", "1\u00a0518,44" };
		for (String value : expected1) {
			assertTrue(value + " in " + first, first.contains(value));
		}
		assertFalse(first.contains("Parecer"));
		String second = PdfText.page(pdf, 2);
		String[] expected2 = { "102", "123456789", "999999990", "Parecer técnico", "80,00", "Isento - art.º 9.º", "0,00" };
		for (String value : expected2) {
			assertTrue(value + " in " + second, second.contains(value));
		}
		assertFalse(second.contains("fisioterapia"));
	}

	/** The sizes (width x height) of the images a page draws. */
	private static Set<String> images(byte[] pdf, int page) throws Exception {
		// Reads the page's /Resources and then its /XObject dictionary. The page must draw at
		// least one XObject, or there is no dictionary to iterate.
		PdfReader reader = new PdfReader(pdf);
		// getPdfObject resolves indirect references, since /Resources and /XObject entries may
		// point to objects stored elsewhere in the file.
		PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(reader.getPageN(page).get(PdfName.RESOURCES));
		PdfDictionary xobjects = (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
		Set<String> sizes = new HashSet<String>();
		for (Iterator i = xobjects.getKeys().iterator(); i.hasNext();) {
			PRStream xobject = (PRStream) PdfReader.getPdfObject(xobjects.get((PdfName) i.next()));
			// For an image XObject these are its pixel width and height. The Set keeps one entry
			// per distinct size, so two images of equal size count once.
			sizes.add(xobject.get(PdfName.WIDTH) + "x" + xobject.get(PdfName.HEIGHT));
		}
		return sizes;
	}

	@Test
	public void economicPrintLeavesOutTheBackground() throws Exception {
		// backgroundVerde.JPG is 210x297, the logo 120x40.
		Set<String> normal = images(print(twoRecibos(), false), 2);
		assertTrue(normal.toString(), normal.contains("210x297") && normal.contains("120x40"));
		// The economic print keeps two pages and receipt 102's text, drops the 210x297 background
		// and still draws the 120x40 logo.
		byte[] economico = print(twoRecibos(), true);
		assertEquals(2, PdfText.pages(economico));
		Set<String> images = images(economico, 2);
		assertFalse(images.toString(), images.contains("210x297"));
		assertTrue(images.toString(), images.contains("120x40"));
		assertTrue(PdfText.page(economico, 2).contains("Parecer técnico"));
	}
}

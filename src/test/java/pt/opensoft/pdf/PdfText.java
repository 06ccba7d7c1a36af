/*
 * Reads a page with PdfReader and parses its content stream one operator at a time. Strings are
 * appended as they are shown, and the method recurses into each form XObject drawn with Do, using
 * that form's resources.
 */
package pt.opensoft.pdf;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Test helper: the strings a PDF page shows (Tj, TJ, ' and "), in content order, forms drawn with
 * Do included where they are drawn, joined without separators. Enough for the built-in fonts in
 * Cp1252 that the pdf classes write.
 */
public class PdfText {

	public static int pages(byte[] pdf) throws IOException {
		return new PdfReader(pdf).getNumberOfPages();
	}

	public static String page(byte[] pdf, int page) throws IOException {
		PdfReader reader = new PdfReader(pdf);
		StringBuffer out = new StringBuffer();
		// Resources may be an indirect reference, and getPdfObject resolves it to the dictionary.
		PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(reader.getPageN(page).get(PdfName.RESOURCES));
		collect(reader.getPageContent(page), resources, out);
		return out.toString();
	}

	private static void collect(byte[] content, PdfDictionary resources, StringBuffer out) throws IOException {
		PdfContentParser parser = new PdfContentParser(new PRTokeniser(content));
		ArrayList operands = new ArrayList();
		while (parser.parse(operands).size() > 0) {
			String operator = operands.get(operands.size() - 1).toString();
			if (operator.equals("Tj") || operator.equals("'") || operator.equals("\"")) {
				// For ' and " the string is the operand just before the operator. The " operator
				// has two spacing numbers ahead of it, so size() - 2 picks the string in all three
				// cases.
				append((PdfObject) operands.get(operands.size() - 2), out);
			} else if (operator.equals("TJ")) {
				// A TJ array mixes strings with kerning numbers, and append skips the numbers.
				for (Iterator i = ((PdfArray) operands.get(0)).getArrayList().iterator(); i.hasNext();) {
					append((PdfObject) i.next(), out);
				}
			} else if (operator.equals("Do") && resources != null) {
				PdfDictionary xobjects = (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
				PdfObject xobject = PdfReader.getPdfObject(xobjects.get((PdfName) operands.get(0)));
				// Only form XObjects hold content to walk; images drawn with Do are skipped.
				if (xobject instanceof PRStream && PdfName.FORM.equals(((PRStream) xobject).get(PdfName.SUBTYPE))) {
					PdfDictionary formResources = (PdfDictionary) PdfReader.getPdfObject(((PRStream) xobject).get(PdfName.RESOURCES));
					// A form with no Resources of its own falls back to the resources of whatever
					// drew it.
					collect(PdfReader.getStreamBytes((PRStream) xobject), formResources != null ? formResources : resources, out);
				}
			}
		}
	}

	private static void append(PdfObject object, StringBuffer out) throws IOException {
		if (object instanceof PdfString) {
			// The string's raw bytes are decoded as Cp1252, as the class comment expects.
			out.append(new String(((PdfString) object).getBytes(), "Cp1252"));
		}
	}
}

/*
 * Stamps caller-supplied values onto the first page of a PDF template, following an XML layout
 * held in _metadata. The fill methods open the template with a PdfReader, and fillWithPDFReader
 * starts a new document sized to page 1. It optionally encrypts that document and draws the
 * imported page as a background. replaceAll then walks each Field element and draws its value as a
 * text line, a wrapped block, a flowing Phrase, an image file or a Code 128 barcode. Metadata Y is
 * measured down from the top and becomes pageHeight - Y - Y_OFFSET, multiplied by the global
 * Y_Factor; X is multiplied by X_Factor.
 */
package pt.opensoft.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;

import pt.opensoft.io.FileUtil;
import pt.opensoft.util.DateTime;
import pt.opensoft.util.NumberUtil;
import pt.opensoft.xml.JdomElement;

public class PDFFiller
{
	// marker value: no encryption is applied
	public static final int ALLOW_ALL = 1234567;
	public static final int ALLOW_READ = 16;
	public static final int ALLOW_PRINT = 2052;
	public static final int ALLOW_WRITE = 1320;

	/**
	 * Layout document kept by reference; it is re-read at every replaceAll call.
	 */
	protected Document _metadata;

	/**
	 * Baseline height inside a text template, also subtracted when the template is placed, so for
	 * a factor of 1 the two cancel and the baseline lands at pageHeight - Y.
	 */
	protected final static int Y_OFFSET = 10;
	/**
	 * Internal alignment codes, separate from iText's constants; getAlignCode yields them and each
	 * drawing method maps them to the iText value it needs.
	 */
	protected final static int ALIGN_LEFT = 1;
	protected final static int ALIGN_CENTER = 2;
	protected final static int ALIGN_RIGHT = 3;
	protected final static int ALIGN_JUSTIFIED = 4;

	public PDFFiller(Document metadata)
	{
		_metadata = metadata;
	}

	public void fill(String originalPdf, OutputStream outStream, Map values, String password,
			int permissions)
			throws IOException, DocumentException
	{
		PdfReader reader = new PdfReader(originalPdf);
		fillWithPDFReader(reader, outStream, values, password, permissions);
	}

	public void fill(InputStream originalPdfStream, OutputStream outStream, Map values,
			String password, int permissions)
			throws IOException, DocumentException
	{
		PdfReader reader = new PdfReader(originalPdfStream);
		fillWithPDFReader(reader, outStream, values, password, permissions);
	}

	private void fillWithPDFReader(PdfReader reader, OutputStream outStream, Map values, String password,
			int permissions) throws DocumentException, IOException
	{
		com.lowagie.text.Document document = new com.lowagie.text.Document(reader.getPageSizeWithRotation(1));
		PdfWriter writer = PdfWriter.getInstance(document, outStream);
		if (permissions != ALLOW_ALL)
		{
			// Strength true selects 128-bit keys, no user password is set and the given password
			// becomes the owner password; encryption has to be set before document.open().
			writer.setEncryption(true, null, password, permissions);
		}
		document.open();
		PdfContentByte cb = writer.getDirectContent();

		// Only page 1 of the template is read and filled; later pages are not copied.
		int currentPage = 1;

		document.setPageSize(reader.getPageSizeWithRotation(currentPage));
		document.newPage();

		PdfImportedPage page = writer.getImportedPage(reader, currentPage);

		int rotation = reader.getPageRotation(currentPage);

		// A rotated page is drawn with the matrix (0,-1,1,0) shifted up by the rotated height,
		// turning the imported content a quarter turn so it fills the rotated page box.
		if ((rotation == 90) || (rotation == 270))
		{
			cb.addTemplate(page, 0, -1, 1, 0, 0, reader.getPageSizeWithRotation(currentPage).height());
		}
		else
		{
			cb.addTemplate(page, 1, 0, 0, 1, 0, 0);
		}

		// Fields are drawn after the background so they appear on top of it.
		replaceAll(cb, reader, currentPage, values);

		document.close();
	}

	public void fill(String originalPdf, OutputStream outStream, Map values)
			throws IOException, DocumentException
	{
		// Without a password, ALLOW_ALL skips encryption entirely.
		fill(originalPdf, outStream, values, null, ALLOW_ALL);
	}

	public void fill(InputStream originalPdf, OutputStream outStream, Map values)
			throws IOException, DocumentException
	{
		fill(originalPdf, outStream, values, null, ALLOW_ALL);
	}

	public void replaceAll(PdfContentByte cb, PdfReader reader, int currentPage, Map values)
			throws DocumentException, IOException
	{
		// The shorter overloads pass null for the font map, colour map and renderer; each null
		// simply disables that feature.
		replaceAll(cb, reader, currentPage, values, null, null, null);
	}

	public void replaceAll(PdfContentByte cb, PdfReader reader, int currentPage, Map values,
	        PDFRenderer pdfRender)
			throws DocumentException, IOException
	{
		replaceAll(cb, reader, currentPage, values, null, null, pdfRender);
	}
	
	public void replaceAll(PdfContentByte cb, PdfReader reader, int currentPage, Map values,
			Map fieldsWithSpecialFont, Map fieldsWithColors)
			throws DocumentException, IOException
	{
	    replaceAll(cb, reader, currentPage, values, fieldsWithSpecialFont, fieldsWithColors, null);
	}

	public void replaceAll(PdfContentByte cb, PdfReader reader, int currentPage, Map values,
	        Map fieldsWithSpecialFont, Map fieldsWithColors, PDFRenderer pdfRender)
			throws DocumentException, IOException
	{
		JdomElement doc = new JdomElement(_metadata.getRootElement());
		GlobalConfig globalData = getGlobalConfig(doc);
		// Fields are handled in document order, so a later field is drawn over an earlier one at
		// the same spot.
		List fields = doc.getChildren("Field");
		Iterator iterator = fields.iterator();

		while (iterator.hasNext())
		{
			JdomElement element = (JdomElement)iterator.next();

			// isPhrase is tested before isImage, isBarcode and isWrap, so it wins when several are
			// set. Phrase fields expect a Phrase in values and other fields a String; any other
			// type fails the cast with a ClassCastException.
			String strIsPhrase = element.getAttributeValue("isPhrase", "false");
			if (strIsPhrase.equals("true"))
			{
				Phrase phrase = (Phrase)values.get(element.getChild("Name").getString());
				JdomElement sample = element.getChild("Sample");
				if (phrase == null && sample == null)
				{
					// value not supplied and no sample information
					// for this template - ignore it
					continue;
				}
				else if (phrase == null)
				{
					// The sample becomes a Phrase in the default font, since no font is given.
					phrase = new Phrase(sample.getString());
				}

				ColumnText column = new ColumnText(cb);
				column.addText(phrase);
				// Starting at 0 guarantees at least one pass through the loop.
				int status = 0;
				// Each pass resets the same rectangle and continues the text from where the last
				// pass stopped. The renderer, when given, is asked for a new page before the next
				// pass; without one, or when the box holds no line, the text that does not fit the
				// box is left out.
				while (!(((status & ColumnText.NO_MORE_TEXT) != 0)))
				{
					status = this.replacePhrase(reader, currentPage, element, globalData, column);
					if (((status & ColumnText.NO_MORE_COLUMN) != 0) && pdfRender != null
							&& column.getLinesWritten() > 0)
					{
						pdfRender.addPage(cb, reader, currentPage);
					}
					else if ((status & ColumnText.NO_MORE_COLUMN) != 0)
					{
						break;
					}
				}
			}
			else
			{
				// A name absent from values gives null, which replace and replaceWrapped answer by
				// drawing the Sample text instead.
				String value = (String)values.get(element.getChild("Name").getString());
				BaseFont font = null;
				if (fieldsWithSpecialFont != null)
				{
					font = (BaseFont)fieldsWithSpecialFont.get(element.getChild("Name").getString());
				}
				// A colour is applied only to normal fields; wrapped, image and barcode fields
				// never receive it.
				Color color = null;
				if (fieldsWithColors != null)
				{
					color = (Color)fieldsWithColors.get(element.getChild("Name").getString());
				}

				// check if this should be an image
				String strIsImage = element.getAttributeValue("isImage", "false");
				if (strIsImage.equals("true"))
				{
					// value is the path to an image file on the filesystem
					byte[] img = FileUtil.readBinaryFile(new File(value.trim()));
					// The image is stretched to the field's Width by Height box.
					this.replaceImage(cb, reader, currentPage, element, globalData,
							Image.getInstance(img));
				}
				else
				{
					String strIsBarcode = element.getAttributeValue("isBarcode", "false");
					if (strIsBarcode.equals("true"))
					{
						this.replaceBarcode(cb, reader, currentPage, element, globalData, value);
					}
					else
					{
						String strWrapped = element.getAttributeValue("isWrap", "false");
						if (strWrapped.equals("true"))
						{
							// column with wrap
							this.replaceWrapped(cb, reader, currentPage, element, globalData, value,
									font);
						}
						else
						{
							// normal field
							this.replace(cb, reader, currentPage, element, globalData, value, font,
									color);
						}
					}
				}
			}
		}
	}

	private void replace(PdfContentByte cb, PdfReader reader, int currentPage, JdomElement element,
			GlobalConfig globalData, String value, BaseFont font, Color color)
			throws DocumentException, IOException
	{

		// ignore this call if value is an empty string
		if (value != null && value.trim().equals(""))
			return;

		JdomElement sample = element.getChild("Sample");
		if (value == null && sample == null)
		{
			// value not supplied and no sample information
			// for this template - ignore it
			return;
		}

		int width = element.getChild("Width").getIntValue();
		int height = element.getChild("Height").getIntValue();
		// The document-level FontSize element from getGlobalConfig is passed as the second
		// argument of getChild; Font is looked up the same way below.
		int fontSize = element.getChild("FontSize", globalData.fontSize).getIntValue();
		// use the supplied font, otherwise create the one named in the metadata
		BaseFont bf;
		if (font != null)
		{
			bf = font;
		}
		else
		{
			String fontName = element.getChild("Font", globalData.font).getString();
			// Creates the named font with CP1252 encoding, not embedded in the output.
			bf = BaseFont.createFont(fontName, BaseFont.CP1252, false);
		}

		// Text is drawn into a Width by Height template, which is then placed on the page as a
		// single unit.
		PdfTemplate template = cb.createTemplate(width, height);

		template.beginText();

		template.setFontAndSize(bf, fontSize);
		if (color != null)
		{
			template.setColorFill(color);
		}
		
		// check if we need to transform value (using formatting attribute
		// Format)
		String text = transform(value == null ? sample.getString() : value,
				element.getChild("Type").getString(),
				element.getChild("Format") != null ? element.getChild("Format").getString() : null);

		// If Halign is not specified, then left align will be used
		int alignCode = getAlignCode(element.getChild("HAlign"));
		// A single line cannot be justified, so an HAlign of J is drawn left aligned.
		switch (alignCode)
		{
			case ALIGN_RIGHT:
				// right aligned always end at element width
				template.showTextAligned(PdfContentByte.ALIGN_RIGHT, text, width, Y_OFFSET, 0);
				break;
			case ALIGN_CENTER:
				// center aligned always in the center of element
				template.showTextAligned(PdfContentByte.ALIGN_CENTER, text, width / 2, Y_OFFSET, 0);
				break;
			case ALIGN_JUSTIFIED:
			case ALIGN_LEFT:
				// left aligned always begin 0 in x

				template.showTextAligned(PdfContentByte.ALIGN_LEFT, text, 0, Y_OFFSET, 0);
				break;
		}
		template.endText();

		// The template's lower-left corner goes to (X * xFactor, (pageHeight - Y - Y_OFFSET) *
		// yFactor). For a page height of 842 and Y = 100 this is 732, and the baseline 10 points
		// higher sits at 742 = 842 - 100. The page height is truncated to an int first.
		Rectangle pageSize = reader.getPageSizeWithRotation(currentPage);
		cb.addTemplate(template, element.getChild("X").getIntValue() * globalData.xFactor,
				((int)pageSize.height() - element.getChild("Y").getIntValue() - Y_OFFSET)
						* globalData.yFactor);
	}

	private void replaceWrapped(PdfContentByte cb, PdfReader reader, int currentPage,
			JdomElement element, GlobalConfig globalData, String value, BaseFont valueFont)
	        throws DocumentException, IOException
	{
		// ignore this call if value is an empty string
		if (value != null && value.trim().equals(""))
			return;

		JdomElement sample = element.getChild("Sample");
		if (value == null && sample == null)
		{
			// value not supplied and no sample information
			// for this template - ignore it
			return;
		}

		int width = element.getChild("Width").getIntValue();
		int height = element.getChild("Height").getIntValue();
		int fontSize = element.getChild("FontSize", globalData.fontSize).getIntValue();
		// use the supplied font, otherwise create the one named in the metadata
		String fontName = element.getChild("Font", globalData.font).getString();
		BaseFont bf;
		if (valueFont != null)
		{
			bf = valueFont;
		}
		else
		{
			bf = BaseFont.createFont(fontName, BaseFont.CP1252, false);
		}
		// Wrapped text is always set in the normal style of the chosen font.
		Font font = new Font(bf, fontSize, Font.NORMAL);
		
		// check if we need to transform value (using formatting attribute
		// Format)
		String text = transform(value == null ? sample.getString() : value,
				element.getChild("Type").getString(),
				element.getChild("Format") != null ? element.getChild("Format").getString() : null);

		Rectangle pageSize = reader.getPageSizeWithRotation(currentPage);
		ColumnText ct = new ColumnText(cb);
		// Here y is the top edge of the box, which runs down to y - height; x to x + width gives
		// its horizontal extent.
		int x = element.getChild("X").getIntValue() * globalData.xFactor;
		int y = ((int)pageSize.height() - element.getChild("Y").getIntValue() - Y_OFFSET) * globalData.yFactor;
		// The transformed text is set in the chosen font, at FontSize.
		ct.addText(new Phrase(text, font));

		// If Halign is not specified, then left align will be used
		int alignCode = getAlignCode(element.getChild("HAlign"));
		// Unlike replace, this method honours J by passing Element.ALIGN_JUSTIFIED. The leading is
		// fontSize + 1, e.g. 9 points between baselines for a FontSize of 8.
		switch (alignCode)
		{
			case ALIGN_RIGHT:
				ct.setSimpleColumn(x, y, x + width, y - height, fontSize + 1,
						PdfContentByte.ALIGN_RIGHT);
				break;
			case ALIGN_CENTER:
				ct.setSimpleColumn(x, y, x + width, y - height, fontSize + 1,
						PdfContentByte.ALIGN_CENTER);
				break;
			case ALIGN_LEFT:
				ct.setSimpleColumn(x, y, x + width, y - height, fontSize + 1,
						PdfContentByte.ALIGN_LEFT);
				break;
			case ALIGN_JUSTIFIED:
				ct.setSimpleColumn(x, y, x + width, y - height, fontSize + 1,
						Element.ALIGN_JUSTIFIED);
				break;
		}
		// go() writes only as many lines as fit in the box; a set NO_MORE_COLUMN bit means text
		// was left over, and that text is not drawn.
		int status = ct.go();
		if ((status & ColumnText.NO_MORE_COLUMN) != 0)
		{
			System.err.println("No more column!!");
		}
	}

	private void replaceImage(PdfContentByte cb, PdfReader reader, int currentPage, JdomElement element,
	        GlobalConfig globalData, Image image) throws DocumentException
	{
		int width = element.getChild("Width").getIntValue();
		int height = element.getChild("Height").getIntValue();

		Rectangle pageSize = reader.getPageSizeWithRotation(currentPage);
		// The matrix (width, 0, 0, height) scales the image to exactly Width by Height points,
		// ignoring its aspect ratio. The lower-left corner is computed as for text fields but with
		// the float page height, which is not truncated.
		cb.addImage(image, width, 0, 0, height, element.getChild("X")
				.getIntValue()
						* globalData.xFactor, (pageSize.height() - element.getChild("Y")
				.getIntValue() - Y_OFFSET)
						* globalData.yFactor);
	}

	private void replaceBarcode(PdfContentByte cb, PdfReader reader, int currentPage, JdomElement element,
	        GlobalConfig globalData, String value) throws DocumentException
	{
		// The barcode is encoded with Barcode128's default settings, and the resulting image is
		// stretched to the field box by replaceImage.
		Barcode128 barCode = new Barcode128();
		barCode.setCode(value);
		Image image = barCode.createImageWithBarcode(cb, null, null);

		replaceImage(cb, reader, currentPage, element, globalData, image);
	}

	private int replacePhrase(PdfReader reader, int currentPage, JdomElement element,
			GlobalConfig globalData, ColumnText column) throws DocumentException
	{
		int width = element.getChild("Width").getIntValue();
		int height = element.getChild("Height").getIntValue();

		// Phrase fields take their line spacing from a Leading element rather than deriving it
		// from a font size.
		int leading = element.getChild("Leading").getIntValue();

		int alignCode = getAlignCode(element.getChild("HAlign"));
		// getAlignCode only returns the four internal codes, so every call is mapped to an iText
		// Element constant here.
		switch (alignCode)
		{
			case ALIGN_LEFT:
				alignCode = Element.ALIGN_LEFT;
				break;
			case ALIGN_CENTER:
				alignCode = Element.ALIGN_CENTER;
				break;
			case ALIGN_RIGHT:
				alignCode = Element.ALIGN_RIGHT;
				break;
			case ALIGN_JUSTIFIED:
				alignCode = Element.ALIGN_JUSTIFIED;
				break;
		}

		Rectangle pageSize = reader.getPageSizeWithRotation(currentPage);
		// The rectangle spans from (x, top - Height) to (x + Width, top), where top = (pageHeight
		// - Y - Y_OFFSET) * yFactor. It is set afresh on each pass, so every continuation lands in
		// the same place.
		column.setSimpleColumn(element.getChild("X").getIntValue() * globalData.xFactor,
				((int)pageSize.height() - element.getChild("Y").getIntValue() - Y_OFFSET)
						* globalData.yFactor - height, element.getChild("X").getIntValue()
						* globalData.xFactor + width, ((int)pageSize.height()
						- element.getChild("Y").getIntValue() - Y_OFFSET)
						* globalData.yFactor, leading, alignCode);

		// Text that did not fit stays queued in the column for the caller's next pass. The
		// returned status bits tell replaceAll whether text remains (NO_MORE_TEXT clear) and
		// whether the box filled up (NO_MORE_COLUMN).
		return column.go();
	}

	/**
	 * @param element
	 *            the contents of the Halign tag
	 * @return the alignment code for the value
	 */
	private int getAlignCode(JdomElement element)
	{
		// A missing HAlign element, or any value other than exactly L, R, C or J, gives left
		// alignment; the comparison is case-sensitive.
		if (element == null)
		{
			return ALIGN_LEFT;
		}
		String align = element.getString();
		if (align.equals("L"))
		{
			return ALIGN_LEFT;
		}
		else if (align.equals("R"))
		{
			return ALIGN_RIGHT;
		}
		else if (align.equals("C"))
		{
			return ALIGN_CENTER;
		}
		else if (align.equals("J"))
		{
			return ALIGN_JUSTIFIED;
		}
		else
		{
			return ALIGN_LEFT;
		}
	}

	/**
	 * Format the value according to the type and format attributes
	 * 
	 * @param value
	 *            value to transform
	 * @param type
	 * @param format
	 * @return Transformed string
	 */
	private String transform(String value, String type, String format)
	{
		// A null or S type, or any unrecognised type, returns the value unchanged.
		if ((type == null) || type.equals("S"))
		{ // String
			return value;
		}
		else if (type.equals("N"))
		{ // Number
			// A number must be in Java's own syntax, with a '.' decimal point; otherwise
			// parseDouble throws a NumberFormatException.
			double fValue = Double.parseDouble(value);
			NumberFormat nf = NumberUtil.getNumberFormat(format, true);
			return nf.format(fValue);
		}
		else if (type.equals("D"))
		{ // Date
			// The same pattern is used to parse the date and to format it, so output has the
			// input's layout.
			DateTime date = new DateTime(value, format);
			return date.format(format);
		}
		else
		{
			return value;
		}
	}

	private GlobalConfig getGlobalConfig(JdomElement doc)
	{
		// FontSize and Font may remain null when the root lacks them. Each factor defaults to 1
		// and is an int, so only whole-number scaling is possible; e.g. an X_Factor of 2 places X
		// = 50 at 100.
		GlobalConfig globalData = new GlobalConfig();
		globalData.fontSize = doc.getChild("FontSize");
		globalData.font = doc.getChild("Font");
		if (doc.getChild("X_Factor") != null)
		{
			globalData.xFactor = doc.getChild("X_Factor").getIntValue();
		}
		else
		{
			globalData.xFactor = 1;
		}
		if (doc.getChild("Y_Factor") != null)
		{
			globalData.yFactor = doc.getChild("Y_Factor").getIntValue();
		}
		else
		{
			globalData.yFactor = 1;
		}
		return globalData;
	}

	/**
	 * Document-wide settings, built once per replaceAll call and shared by every field drawn in
	 * it.
	 */
	static class GlobalConfig
	{
		public JdomElement font;
		public JdomElement fontSize;
		public int xFactor;
		public int yFactor;
	}
}

package pt.opensoft.pdf.utils;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import pt.opensoft.pdf.DynamicPDFRenderer;
import pt.opensoft.util.StringUtil;

/**
 * Draws the parts of a declaration print on a DynamicPDFRenderer: the header, annex and quadro
 * titles, and rows of cells. A row is opened by startLine with the relative widths of its columns,
 * gets one print call per column and is added to the document by endLine.
 *
 * Values come as the declaration file writes them: amounts as decimals ("1234.5"), dates as
 * yyyy-MM-dd, booleans as true/false; a null value prints an empty cell.
 */
public class PrinterUtilities {

	private static final Font HEADER_FONT = new Font(Font.HELVETICA, 16, Font.BOLD);

	private static final String MONEY_PATTERN = "#,##0.00";

	private static final String FILE_DATE_PATTERN = "yyyy-MM-dd";

	private static final String PRINT_DATE_PATTERN = "dd/MM/yyyy";

	/** The application name, centred, at the top of the document. */
	public static void renderHeaderPdf(DynamicPDFRenderer pdf, String applicationName) throws DocumentException {
		Paragraph header = new Paragraph(applicationName, HEADER_FONT);
		header.setAlignment(Element.ALIGN_CENTER);
		pdf.add(header);
	}

	public static void printAnexoTitle(DynamicPDFRenderer pdf, String title, DesignPropertyBox design) throws DocumentException {
		printTitle(pdf, title, design);
	}

	public static void printQuadroTitle(DynamicPDFRenderer pdf, String title, DesignPropertyBox design) throws DocumentException {
		printTitle(pdf, title, design);
	}

	public static void startLine(DynamicPDFRenderer pdf, float[] widths) {
		PdfPTable line = new PdfPTable(widths);
		line.setWidthPercentage(100);
		pdf.setLine(line);
	}

	public static void endLine(DynamicPDFRenderer pdf) throws DocumentException {
		pdf.add(pdf.getLine());
		pdf.setLine(null);
	}

	public static void printLabel(DynamicPDFRenderer pdf, String label, DesignPropertyBox design) {
		addCell(pdf, label, design, Element.ALIGN_LEFT);
	}

	public static void printText(DynamicPDFRenderer pdf, String value, DesignPropertyBox design) {
		addCell(pdf, value, design, Element.ALIGN_LEFT);
	}

	public static void printNumber(DynamicPDFRenderer pdf, String value, DesignPropertyBox design) {
		addCell(pdf, value, design, Element.ALIGN_RIGHT);
	}

	/** "true" prints "Sim", anything else "Não". */
	public static void printBoolean(DynamicPDFRenderer pdf, String value, DesignPropertyBox design) {
		addCell(pdf, "true".equals(value) ? "Sim" : "N\u00e3o", design, Element.ALIGN_LEFT);
	}

	/** "1234.5" prints "1.234,50 €"; a value that is no number prints as it is. */
	public static void printMoney(DynamicPDFRenderer pdf, String value, DesignPropertyBox design) {
		String text = value;
		if (!StringUtil.isEmpty(value)) {
			try {
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator(',');
				symbols.setGroupingSeparator('.');
				text = new DecimalFormat(MONEY_PATTERN, symbols).format(new BigDecimal(value.trim())) + " \u20ac";
			} catch (NumberFormatException e) {
				text = value;
			}
		}
		addCell(pdf, text, design, Element.ALIGN_RIGHT);
	}

	/** "2013-05-17" prints "17/05/2013"; a value that is no such date prints as it is. */
	public static void printDate(DynamicPDFRenderer pdf, String value, DesignPropertyBox design) {
		String text = value;
		if (!StringUtil.isEmpty(value)) {
			try {
				SimpleDateFormat parser = new SimpleDateFormat(FILE_DATE_PATTERN);
				parser.setLenient(false);
				text = new SimpleDateFormat(PRINT_DATE_PATTERN).format(parser.parse(value.trim()));
			} catch (ParseException e) {
				text = value;
			}
		}
		addCell(pdf, text, design, Element.ALIGN_LEFT);
	}

	/** A full-width band in the title colours of the style. */
	private static void printTitle(DynamicPDFRenderer pdf, String title, DesignPropertyBox design) throws DocumentException {
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		PdfPCell cell = new PdfPCell(new Phrase(title, getFont(design.getTitleFont(), design.getTitleTextColor())));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPadding(4);
		if (design.getTitleBackgroundColor() != null) {
			cell.setBackgroundColor(design.getTitleBackgroundColor());
		}
		table.addCell(cell);
		pdf.add(table);
	}

	/** One cell of the open row, in the cell style; the style's alignment wins over the given one. */
	private static void addCell(DynamicPDFRenderer pdf, String text, DesignPropertyBox design, int alignment) {
		PdfPCell cell = new PdfPCell(new Phrase(text == null ? "" : text, getFont(design.getCellFont(), design.getCellTextColor())));
		cell.setHorizontalAlignment(design.getCellAlignment() != null ? design.getCellAlignment().intValue() : alignment);
		cell.setBorder(design.getCellBorder() != null ? design.getCellBorder().intValue() : Rectangle.BOX);
		cell.setBorderWidth(0.5f);
		cell.setPadding(3);
		if (design.getCellBackgroundColor() != null) {
			cell.setBackgroundColor(design.getCellBackgroundColor());
		}
		pdf.getLine().addCell(cell);
	}

	/** The font of the style (or the default cell font), in the given colour when there is one. */
	private static Font getFont(Font font, Color color) {
		Font base = font != null ? font : DesignPropertyBox.defaultCellFont;
		return color == null ? base : new Font(base.family(), base.size(), base.style(), color);
	}
}

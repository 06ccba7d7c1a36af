/*
 * Static helpers that turn strings into iText content for PDF reports. Text becomes a Chunk with a
 * preset font (getChunk), chunks become Paragraphs (getLine, getLines), paragraphs become bordered
 * Cells (getCell, getCellMatrix), and the buildTable methods lay those cells into Table objects,
 * with one PdfPTable variant. Most overloads only fill in default sizes, colours or widths and
 * then delegate to the most general form. getSpecialRiseChunk marks chunks that getSpecialLine
 * later draws as raised text inside a rotated template image. DEFAULT_FONT_SIZE and
 * HEADER_FONT_SIZE are non-final statics, so changing either one affects every later default-size
 * call from any caller.
 */
package pt.opensoft.pdf;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Holds no instance state, and every method is static. The buildTable methods modify the Cell
 * arguments they receive, such as the header's colspan and leading and a lone body cell's border.
 */
public class PDFUtil {
	
	/**
	 * Used by buildTableHeader as the only entry of a one-column widths array, so that column
	 * takes the whole relative width.
	 */
	protected final static int DEFAULT_PERCENT_WITH = 100;
	/**
	 * Default relative widths for the two-column builders; buildTableNxM requires the array length
	 * to equal TWO_COLUMNS.
	 */
	protected final static float[] DEFAULT_TWO_COLUMNS_WITH = { 50f, 50f };
	/**
	 * Leading applied to paragraphs built from chunk arrays and to the cells these helpers create
	 * or prepare for a table.
	 */
	protected final static float DEFAULT_LEADING = 10f;
	protected final static int DEFAULT_HORZ_ALIGN = 0;
	protected final static int DEFAULT_VERT_ALIGN = 1;
	public static final int DEFAULT_FONT_FAMILY = Font.HELVETICA;
	protected final static int DEFAULT_FONT_STYLE = Font.NORMAL;
	/**
	 * Not final, so assigning it changes the size used by every later getNormalChunk, getBoldChunk
	 * and getUnderlineChunk call made without a size.
	 */
	protected static float DEFAULT_FONT_SIZE = 8f;
	public final static float DEFAULT_FONT_HEIGHT = 7f;
	
	
	protected final static int ONE_LINE = 1;

	protected final static int ONE_COLUMN = 1;
	public final static int TWO_COLUMNS = ONE_COLUMN * 2;
	
	public final static int BOLD_FONT_STYLE = Font.BOLD;
	protected final static int UNDERLINE_FONT_STYLE = Font.UNDERLINE;
	
	/**
	 * Also the fixed line step in getSpecialLine, whatever font size is passed there.
	 */
	protected final static float SMALL_FONT_SIZE = 7f;

	/**
	 * Default size for rise chunks, and the size in which getSpecialLine draws marked
	 * superscripts.
	 */
	protected final static float SUPSCRIPT_FONT_SIZE = 5f;
		
	protected final static int HEADER_FONT_FAMILY = Font.HELVETICA;
	protected final static int HEADER_FONT_STYLE = Font.BOLD;
	/**
	 * Given to header cells, and also to a lone body cell when a table body has only one cell,
	 * where it replaces the position-based border.
	 */
	public final static int HEADER_CELL_BORDER = 15;
	/**
	 * Not final, like DEFAULT_FONT_SIZE, so changing it affects later getHeaderChunk(String)
	 * calls.
	 */
	protected static float HEADER_FONT_SIZE = 9f;
	/**
	 * Default background for header cells, and the fixed background of the PdfPTable header.
	 */
	public static final Color HEADER_COLOR = Color.lightGray;

	public final static int NO_BORDER = 0;
	public final static int SINGLE_LEFT_BORDER = 7;
	public final static int SINGLE_MIDDLE_BORDER = 3;
	public final static int SINGLE_RIGHT_BORDER = 11;

	/**
	 * Used by the one-dimensional getCellMatrix for the first, middle and last cells of a column.
	 */
	public final static int TOP_CELL_BORDER = 13;
	public final static int MIDDLE_CELL_BORDER = 12;
	public final static int BOTTOM_CELL_BORDER = 14;

	/**
	 * The LEFT_, RIGHT_ and MIDDLE_ constants from here on are chosen by the two-dimensional
	 * getCellMatrix from a cell's row and column position.
	 */
	public final static int LEFT_MIDDLE_CELL_BORDER = 4;
	public final static int LEFT_BOTTOM_CELL_BORDER = 6;
	public final static int LEFT_TOP_CELL_BORDER = 5;
	
	public final static int RIGHT_MIDDLE_CELL_BORDER = 8;
	public final static int RIGHT_BOTTOM_CELL_BORDER = 10;
	public final static int RIGHT_TOP_CELL_BORDER = 9;
	
	public final static int MIDDLE_MIDDLE_CELL_BORDER = 0;
	
	protected final static int MIDDLE_BOTTOM_CELL_BORDER = 2;
	protected final static int MIDDLE_TOP_CELL_BORDER = 1;


	/**
	 * Getters de Chunks
	 */
	public static Chunk getRiseChunk(String text, float rise) {
		// Uses the normal Helvetica style at SUPSCRIPT_FONT_SIZE; a positive rise lifts the text
		// above the baseline.
		return getRiseChunk(text, SUPSCRIPT_FONT_SIZE, rise);
	}

	public static Chunk getRiseChunk(String text, float fontsize, float rise) {
		return getChunk(text, DEFAULT_FONT_FAMILY, fontsize, DEFAULT_FONT_STYLE).setTextRise(rise);
	}

	public static Chunk getBoldRiseChunk(String text, float rise) {
		return getBoldRiseChunk(text, SUPSCRIPT_FONT_SIZE, rise);
	}

	public static Chunk getBoldRiseChunk(String text, float fontsize, float rise) {
		return getChunk(text, DEFAULT_FONT_FAMILY, fontsize, BOLD_FONT_STYLE).setTextRise(rise);
	}

	public static Chunk getSpecialRiseChunk(String text, float rise) {
		return getSpecialRiseChunk(text, SUPSCRIPT_FONT_SIZE, rise);
	}

	/**
	 * Like getRiseChunk, but the text is also stored under the SUBSUPSCRIPT markup attribute.
	 * getSpecialLine looks for that attribute and draws such a chunk as a raised superscript,
	 * ignoring the chunk's own font and rise.
	 */
	public static Chunk getSpecialRiseChunk(String text, float fontsize, float rise) {
		Chunk chunk = getChunk(text, DEFAULT_FONT_FAMILY, fontsize, DEFAULT_FONT_STYLE).setTextRise(rise);
		chunk.setMarkupAttribute("SUBSUPSCRIPT", text);
		return chunk;
	}
	
	public static Chunk getSmallChunk(String text) {
		return getSmallChunk(text, SMALL_FONT_SIZE);
	}

	public static Chunk getSmallChunk(String text, float fontsize) {
		return getChunk(text, DEFAULT_FONT_FAMILY, fontsize, DEFAULT_FONT_STYLE);
	}

	public static Chunk getNormalChunk(String text) {
		return getNormalChunk(text, DEFAULT_FONT_SIZE);
	}
	
	public static Chunk getNormalChunk(String text, float fontsize) {
		return getChunk(text, DEFAULT_FONT_FAMILY, fontsize, DEFAULT_FONT_STYLE);
	}

	public static Chunk getBoldChunk(String text) {
		return getBoldChunk(text, DEFAULT_FONT_SIZE);
	}

	public static Chunk getBoldChunk(String text, float fontsize) {
		return getChunk(text, DEFAULT_FONT_FAMILY, fontsize, BOLD_FONT_STYLE);
	}

	public static Chunk getUnderlineChunk(String text) {
		return getUnderlineChunk(text, DEFAULT_FONT_SIZE);
	}

	public static Chunk getUnderlineChunk(String text, float fontsize) {
		return getChunk(text, DEFAULT_FONT_FAMILY, fontsize, UNDERLINE_FONT_STYLE);
	}
	
	/**
	 * Header chunks use the header family and bold style, at HEADER_FONT_SIZE unless a size is
	 * given.
	 */
	public static Chunk getHeaderChunk(String text) {
		return getHeaderChunk(text, HEADER_FONT_SIZE);
	}

	public static Chunk getHeaderChunk(String text, float fontsize) {
		return getChunk(text, HEADER_FONT_FAMILY, fontsize, HEADER_FONT_STYLE);
	}

	/**
	 * Same font as getHeaderChunk, but at SMALL_FONT_SIZE by default.
	 */
	public static Chunk getSmallHeaderChunk(String text) {
		return getSmallHeaderChunk(text, SMALL_FONT_SIZE);
	}

	public static Chunk getSmallHeaderChunk(String text, float fontsize) {
		return getChunk(text, HEADER_FONT_FAMILY, fontsize, HEADER_FONT_STYLE);
	}

	/**
	 * Every chunk getter ends here, and each call creates a new Font, so changing one chunk's font
	 * leaves the others as they are.
	 */
	public static Chunk getChunk(String text, int family, float size, int style) {
		Font font = new Font(family, size, style);
		return new Chunk(text, font);
	}

	/**
	 * Getters de Linhas
	 */
	public static Paragraph getSmallLine(String text) {
		return getLine(getSmallChunk(text));
	}

	public static Paragraph getNormalLine(String text) {
		return getLine(getNormalChunk(text));
	}

	public static Paragraph getBoldLine(String text) {
		return getLine(getBoldChunk(text));
	}

	public static Paragraph getHeaderLine(String text) {
		return getLine(getHeaderChunk(text));
	}

	public static Paragraph getSmallHeaderLine(String text) {
		return getLine(getSmallHeaderChunk(text));
	}

	public static Paragraph getSeparatorLine(float separation) {
		return new Paragraph(separation);
	}

	/**
	 * The single-chunk form keeps the leading that Paragraph derives from the chunk, not
	 * DEFAULT_LEADING.
	 */
	public static Paragraph getLine(Chunk text) {
		return new Paragraph(text);
	}

	/**
	 * Chunks are appended in order on one line; an empty array gives an empty paragraph that still
	 * has the leading of 10.
	 */
	public static Paragraph getLine(Chunk[] chunks) {
		Paragraph line = new Paragraph();
		line.setLeading(DEFAULT_LEADING);
		Chunk chunk;
		for (int i = 0; i < chunks.length; i++) {
			chunk = chunks[i];
			line.add(chunk);
		}
		return line;
	}

	/**
	 * Unlike getLine(Chunk[]), this puts a NEWLINE after every chunk, the last included, so
	 * ["a","b"] becomes a, NEWLINE, b, NEWLINE. getSpecialLine treats these NEWLINE chunks as line
	 * breaks.
	 */
	public static Paragraph getLines(Chunk[] chunks) {
		Paragraph line = new Paragraph();
		line.setLeading(DEFAULT_LEADING);
		Chunk chunk;
		for (int i = 0; i < chunks.length; i++) {
			chunk = chunks[i];
			line.add(chunk);
			line.add(Chunk.NEWLINE);
		}
		return line;
	}

	/**
	 * Each slot gets its own fresh empty paragraph rather than one shared instance. The result
	 * fits getCellMatrix(columns, matrix) or buildTableNxM with colNumber equal to columns.
	 */
	public static Paragraph[][] getEmptyMatrix(int lines, int columns) {
		Paragraph[][] matrix = new Paragraph[lines][columns];
		for (int line = 0; line < lines; line++) {
			for (int column = 0; column < columns; column++) {
				matrix[line][column] = getEmptyLine();
			}
		}
		return matrix;
	}

	/**
	 * Getters de Celulas
	 */
	public static Cell getHeaderCell(Paragraph text) throws DocumentException {
		return getHeaderCell(text, HEADER_COLOR);
	}

	/**
	 * Returns null for null text, which lets buildTableNxM take a null header paragraph and simply
	 * add no header row.
	 */
	public static Cell getHeaderCell(Paragraph text, Color backColor)	throws DocumentException {
		if (text == null) return null;
		Cell cell = getCell(text, DEFAULT_HORZ_ALIGN, PDFUtil.HEADER_CELL_BORDER);
		cell.setBackgroundColor(backColor);
		cell.setBorderWidth(1);
		return cell;
	}

	public static Cell getCell(Paragraph text, int border) throws DocumentException {
		// DEFAULT_HORZ_ALIGN, 0, is iText's left alignment.
		return getCell(text, DEFAULT_HORZ_ALIGN, border);
	}

	/**
	 * An empty paragraph with no border, for use as a blank spacer cell.
	 */
	public static Cell getEmptyCell() throws DocumentException {
		return getCell(getEmptyLine(), DEFAULT_HORZ_ALIGN, NO_BORDER);
	}
	
	public static Cell getCell(Paragraph text, int horzAlign, int border) throws DocumentException {
		return getCell(text, horzAlign, DEFAULT_VERT_ALIGN, border);
	}

	/**
	 * Every cell built here gets DEFAULT_LEADING, so the cell's leading does not follow the
	 * paragraph's font size.
	 */
	public static Cell getCell(Paragraph text, int horzAlign, int vertalign, int border)
			throws DocumentException {
		Cell cell = new Cell(text);
		cell.setLeading(DEFAULT_LEADING);
		cell.setHorizontalAlignment(horzAlign);
		cell.setVerticalAlignment(vertalign);
		cell.setBorder(border);
		return cell;
	}

	/**
	 * Turns a column of paragraphs into cells whose border marks their position. For three
	 * paragraphs the borders are TOP, MIDDLE and BOTTOM; a single paragraph meets the first test
	 * and gets TOP. A null array gives null and an empty one gives an empty array.
	 */
	public static Cell[] getCellMatrix(Paragraph[] inMatrix) throws DocumentException {
		if (inMatrix == null) return null;
		int linesNo = inMatrix.length;
		Cell[] outMatrix = new Cell[linesNo];
		Cell cell;
		for (int i = 0; i < linesNo; i++) {
			cell = new Cell(inMatrix[i]);
			cell.setLeading(DEFAULT_LEADING);
			if (i == 0)
				cell.setBorder(TOP_CELL_BORDER);
			else if (i == linesNo - 1)
				cell.setBorder(BOTTOM_CELL_BORDER);
			else
				cell.setBorder(MIDDLE_CELL_BORDER);
			outMatrix[i] = cell;
		}
		return outMatrix;
	}

	/**
	 * Builds a columnsNo-wide grid of cells from the first columnsNo entries of each row, so a
	 * shorter row throws ArrayIndexOutOfBoundsException. Three separate if-chains set the border
	 * for the top row, the bottom row and the rows between, and a later chain overwrites an
	 * earlier one.
	 */
	public static Cell[][] getCellMatrix(int columnsNo, Paragraph[][] inMatrix) throws DocumentException {
		if (inMatrix == null) return null;
		int linesNo = inMatrix.length;
		Cell[][] outMatrix = new Cell[linesNo][columnsNo];
		Cell cell;
		
		int startLine = 0;
		int startColumn = 0;
		int endLine = inMatrix.length - 1;
		int endColumn = columnsNo - 1;
		for (int lineIndex = 0; lineIndex < linesNo; lineIndex++) {
			for (int colIndex = 0; colIndex < columnsNo; colIndex++) {
				cell = new Cell(inMatrix[lineIndex][colIndex]);
				cell.setLeading(DEFAULT_LEADING);
				// Top row: first column, last column, or any column between.
				if ((lineIndex == startLine) && (colIndex == startColumn))
					cell.setBorder(PDFUtil.LEFT_TOP_CELL_BORDER);
				else if ((lineIndex == startLine) && (colIndex == endColumn))
					cell.setBorder(PDFUtil.RIGHT_TOP_CELL_BORDER);
				else if ((lineIndex == startLine) && 
						(colIndex != startColumn) && 
						(colIndex != endColumn))
					cell.setBorder(PDFUtil.MIDDLE_TOP_CELL_BORDER);
				
				// Runs after the top-row chain, so with a single row (startLine equal to endLine)
				// these bottom constants replace the top ones just set.
				if ((lineIndex == endLine) && (colIndex == startColumn))
					cell.setBorder(PDFUtil.LEFT_BOTTOM_CELL_BORDER);
				else if ((lineIndex == endLine) && (colIndex == endColumn))
					cell.setBorder(PDFUtil.RIGHT_BOTTOM_CELL_BORDER);
				else if ((lineIndex == endLine) && 
						(colIndex != startColumn) && 
						(colIndex != endColumn))
					cell.setBorder(PDFUtil.MIDDLE_BOTTOM_CELL_BORDER);
				
				// Interior rows only. In a 3x3 grid the corners get LEFT_TOP, RIGHT_TOP,
				// LEFT_BOTTOM and RIGHT_BOTTOM, the edge middles get MIDDLE_TOP, MIDDLE_BOTTOM,
				// LEFT_MIDDLE and RIGHT_MIDDLE, and the centre gets MIDDLE_MIDDLE. With one
				// column, the first-column test wins in every chain.
				if ((colIndex == startColumn) && (lineIndex != startLine) && (lineIndex != endLine))
					cell.setBorder(PDFUtil.LEFT_MIDDLE_CELL_BORDER);
				else if ((colIndex == endColumn) && (lineIndex != startLine) && (lineIndex != endLine))
					cell.setBorder(PDFUtil.RIGHT_MIDDLE_CELL_BORDER);
				else if ((colIndex != startColumn) && 
						(colIndex != endColumn) && 
						(lineIndex != startLine) && 
						(lineIndex != endLine))
					cell.setBorder(PDFUtil.MIDDLE_MIDDLE_CELL_BORDER);
				
				outMatrix[lineIndex][colIndex] = cell;
			}
		}
		return outMatrix;
	}

	/**
	 * Tabela vazia
	 */
	public static Table getEmptyTable() throws DocumentException {
		// Builds a one-column table with zero border width, NO_BORDER as the default cell border,
		// and one empty cell.
		Table table = new Table(ONE_COLUMN);
		table.setBorderWidth(0);
		table.setDefaultCellBorder(NO_BORDER);
		table.setDefaultCellBorderWidth(1);
		table.addCell(new Cell());
		return table;
	}

	/**
	 * Geracao de paragrafos
	 */
	public static Paragraph getEmptyLine() {
		// ONE_LINE is widened to the float leading 1, so the result is an empty paragraph with
		// leading 1 and no text.
		return new Paragraph(ONE_LINE);
	}

	public static Table buildTableNx1(Paragraph[] matrix) throws Exception {
		return buildTableNx1(null, HEADER_COLOR, matrix);
	}
	
	public static Table buildTableNx1(Paragraph header, Paragraph[] matrix) throws Exception {
		return buildTableNx1(header, HEADER_COLOR, matrix);
	}

	/**
	 * A null header goes to the header-less overload; otherwise the paragraph becomes a coloured
	 * header cell above the column. A null matrix gives a table that holds only the header, if
	 * any.
	 */
	public static Table buildTableNx1(Paragraph header, Color headerColor, Paragraph[] matrix) throws Exception {
		if (header == null) {
			return buildTableNx1(getCellMatrix(matrix));
		} else {
			return buildTableNx1(getHeaderCell(header, headerColor), getCellMatrix(matrix));
		}
	}
	
	public static Table buildTableNx1(Cell[] matrix) throws Exception {
		return buildTableNx1(null, matrix);
	}
	
	/**
	 * Adds the header first and then the body cells, in one column; the header's leading is reset
	 * to DEFAULT_LEADING.
	 */
	public static Table buildTableNx1(Cell header, Cell[] matrix) throws Exception {
		Table table = new Table(ONE_COLUMN);
		// buildTableNxM and buildNormalTableNxM use the same width 98.3, spacing 2 and padding
		// 0.5.
		table.setWidth(98.3f);
		table.setSpacing(2f);
		table.setPadding(0.5f);
		
		if (header != null) {
			header.setLeading(DEFAULT_LEADING);
			table.addCell(header);
		}

		if (matrix == null) {
			return table;
		}
		
		// A one-cell body has its position border, TOP_CELL_BORDER when it came from
		// getCellMatrix, replaced by HEADER_CELL_BORDER. An empty array skips both this branch and
		// the loop, leaving only the header.
		if (matrix.length == 1) {
			Cell cell = matrix[0];
			cell.setBorder(HEADER_CELL_BORDER);
			cell.setLeading(DEFAULT_LEADING);
			table.addCell(cell);
			return table;
		}

		// Cells are added as given, keeping the borders that getCellMatrix assigned.
		for (int lineIndex = 0; lineIndex < matrix.length; lineIndex++) {
			table.addCell(matrix[lineIndex]);
		}

		return table;
	}

	public static Table buildTableNx2(Paragraph header, Paragraph[][] matrix) throws Exception {
		return buildTableNx2(header, HEADER_COLOR, matrix);
	}
	
	public static Table buildTableNx2(Paragraph header, Color headerColor, Paragraph[][] matrix) throws Exception {
		return buildTableNxM(TWO_COLUMNS, DEFAULT_TWO_COLUMNS_WITH, header, headerColor, matrix);
	}
	
	public static Table buildTableNx2(float[] widths, Paragraph header, Paragraph[][] matrix) throws Exception {
		return buildTableNx2(widths, header, HEADER_COLOR, matrix);
	}
	
	public static Table buildTableNx2(float[] widths, Paragraph header, Color headerColor, Paragraph[][] matrix) throws Exception {
		return buildTableNxM(TWO_COLUMNS, widths, header, headerColor, matrix);
	}

	public static Table buildTableNx2(Cell header, Cell[][] matrix) throws Exception {
		return buildTableNxM(TWO_COLUMNS, DEFAULT_TWO_COLUMNS_WITH, header, matrix);
	}
	
	public static Table buildTableNx2(float[] widths, Cell header, Cell[][] matrix) throws Exception {
		return buildTableNxM(TWO_COLUMNS, widths, header, matrix);
	}
		
	public static Table buildTableNxM(int colNumber, float[] widths, 
			Paragraph header, Paragraph[][] matrix)	throws Exception {
		return buildTableNxM(colNumber, widths, header, HEADER_COLOR, matrix);
		
	}
	/**
	 * getHeaderCell returns null for a null header and getCellMatrix returns null for a null
	 * matrix, so either may be null here; buildTableHeader relies on the null matrix.
	 */
	public static Table buildTableNxM(int colNumber, float[] widths,
			Paragraph header, Color headerColor, Paragraph[][] matrix)
			throws Exception {
		return buildTableNxM(colNumber, widths, 
				getHeaderCell(header, headerColor),
				getCellMatrix(colNumber, matrix));
	}

	/**
	 * widths must have one entry per column, or an Exception is thrown before any table is built.
	 * The header spans all columns at (0,0), and body cells follow in row-major order. A null
	 * matrix returns the header-only table.
	 */
	public static Table buildTableNxM(int colNumber, float[] widths, Cell header, Cell[][] matrix) throws Exception {
		if (colNumber != widths.length)
			throw (new Exception("Erro na construção da tabela:: Número de colunas inválido!"));

		Table outtable = new Table(colNumber);
		outtable.setWidths(widths);
		outtable.setWidth(98.3f);
		outtable.setSpacing(2f);
		outtable.setPadding(0.5f);

		int startLine = 0;
		int startColumn = 0;
		if (header != null) {
			// This changes the caller's header cell in place.
			header.setColspan(colNumber);
			header.setLeading(DEFAULT_LEADING);
			outtable.addCell(header, new Point(startLine, startColumn));
		}
		if (matrix == null) {
			return outtable;
		}
		// Applies the single-cell border rule of buildTableNx1 only when the body has one row and
		// one column; a single row of several columns keeps its position borders.
		if ((matrix.length == 1) && (colNumber == 1)) {
			Cell cell = matrix[0][0];
			cell.setLeading(DEFAULT_LEADING);
			cell.setBorder(HEADER_CELL_BORDER);
			outtable.addCell(cell);
			return outtable;
		}

		// Each row must hold at least colNumber cells; entries beyond colNumber are ignored.
		int endLine = matrix.length;
		int endColumn = colNumber;
		for (int lineIndex = startLine; lineIndex < endLine; lineIndex++) {
			for (int colIndex = startColumn; colIndex < endColumn; colIndex++) {
				outtable.addCell(matrix[lineIndex][colIndex]);
			}
		}

		return outtable;
	}
	
	/**
	 * Works like the paragraph form of buildTableNxM, but builds its cells here without
	 * getCellMatrix's position borders, using only DEFAULT_LEADING and the default alignments.
	 * Each cell is placed at an explicit Point instead of the next free slot.
	 */
	public static Table buildNormalTableNxM(int colNumber, float[] widths,
			Paragraph header, Color headerColor, Paragraph[][] matrix)
			throws Exception {
		if (colNumber != widths.length)
			throw (new Exception(
					"Erro na construção da tabela:: Número de colunas " +
					"inválido!"));
	
		Table outtable = new Table(colNumber);
		outtable.setWidths(widths);
		outtable.setWidth(98.3f);
		outtable.setSpacing(2f);
		outtable.setPadding(0.5f);
		Cell cell;
		
		int startLine = 0;
		int startColumn = 0;
		
		if (header != null) {
			cell = getHeaderCell(header, headerColor);
			cell.setColspan(colNumber);
			cell.setLeading(DEFAULT_LEADING);
			outtable.addCell(cell, new Point(startLine, startColumn));
		}
		if (matrix == null) {
			return outtable;
		}
		
		// A lone paragraph in a one-column table is the only body cell here that gets a border,
		// HEADER_CELL_BORDER, and it is added without an explicit position.
		if ((matrix.length == 1) && (colNumber == 1)) {
			cell = new Cell(matrix[0][0]);
			cell.setLeading(DEFAULT_LEADING);
			cell.setHorizontalAlignment(PDFUtil.DEFAULT_HORZ_ALIGN);
			cell.setVerticalAlignment(PDFUtil.DEFAULT_VERT_ALIGN);
			cell.setBorder(HEADER_CELL_BORDER);
			outtable.addCell(cell);
			return outtable;
		}
		
		int endLine = matrix.length;
		int endColumn = colNumber;
		for (int lineIndex = startLine; lineIndex < endLine; lineIndex++) {
			for (int colIndex = startColumn; colIndex < endColumn; colIndex++) {
				cell = new Cell(matrix[lineIndex][colIndex]);
				cell.setLeading(DEFAULT_LEADING);
				cell.setHorizontalAlignment(PDFUtil.DEFAULT_HORZ_ALIGN);
				cell.setVerticalAlignment(PDFUtil.DEFAULT_VERT_ALIGN);
				// With a header, rows are shifted down by one so that row 0 stays free for it.
				outtable.addCell(cell, new Point(header != null ? lineIndex + 1 : lineIndex, colIndex));
			}
		}
		
		return outtable;
	}

	public static Table buildTableHeader(Paragraph header) throws Exception {
		// Builds a single full-width column with the header as its only row, and no body.
		float[] widths = {PDFUtil.DEFAULT_PERCENT_WITH};
		return buildTableNxM(ONE_COLUMN, widths, header, (Paragraph[][]) null);
	}

	public static Table buildTableHeader(Paragraph header, Color headerColor) throws Exception {
		float[] widths = {PDFUtil.DEFAULT_PERCENT_WITH};
		return buildTableNxM(ONE_COLUMN, widths, header, headerColor, (Paragraph[][]) null);
	}
	
	public static Table buildTableHeader(int colNumber, float[] widths, Paragraph header) throws Exception {
		return buildTableNxM(colNumber, widths, header, (Paragraph[][]) null);
	}

	public static Table buildTableHeader(int colNumber, float[] widths, Paragraph header, Color headerColor) throws Exception {
		return buildTableNxM(colNumber, widths, header, headerColor, (Paragraph[][]) null);
	}

	public static Table buildEmptyBodyTable(int linesNumber, Paragraph header)
			throws Exception {
		return buildEmptyBodyTable(linesNumber, header, HEADER_COLOR);
	}

	public static Table buildEmptyBodyTable(int linesNumber, Paragraph header,
			Color headerColor) throws Exception {
		// Fills the body with linesNumber empty paragraphs. Zero gives a header-only table, and a
		// negative value throws NegativeArraySizeException. With 3 lines the body cells get TOP,
		// MIDDLE and BOTTOM borders.
		Paragraph[] matrix = new Paragraph[linesNumber];
		for (int i = 0; i < linesNumber; i++)
			matrix[i] = getEmptyLine();
		return buildTableNx1(header, headerColor, matrix);
	}
	
	/**
	 * The PdfPTable counterpart of buildTableNxM. The header always fills the first row, spanning
	 * colNumber columns on HEADER_COLOR, and cells are then added row by row. matrix must not be
	 * null, since its length is read first, and each row needs colNumber entries.
	 */
	public static PdfPTable buildPdfPTable(int colNumber, float[] widths, Paragraph header, Paragraph[][] matrix)
			throws Exception {
		int startLine = 0;
		int startColumn = 0;
		int endLine = matrix.length;
		int endColumn = colNumber;
		
		PdfPTable table = new PdfPTable(colNumber);
		table.setWidths(widths);
		table.setWidthPercentage(98.3f);
		
        PdfPCell headerCell = new PdfPCell(header);
        headerCell.setColspan(colNumber);
        headerCell.setBackgroundColor(PDFUtil.HEADER_COLOR);
        table.addCell(headerCell);

		PdfPCell cell;
		for (int lineIndex = startLine; lineIndex < endLine; lineIndex++) {
			for (int colIndex = startColumn; colIndex < endColumn; colIndex++) {
				cell = new PdfPCell(matrix[lineIndex][colIndex]);
				// Every body cell is 80 points high, and its leading is a fixed 50 points with a
				// font-size multiple of 0.
				cell.setFixedHeight(80f);
				cell.setLeading(50, 0f);
				cell.setHorizontalAlignment(PDFUtil.DEFAULT_HORZ_ALIGN);
				cell.setVerticalAlignment(PDFUtil.DEFAULT_VERT_ALIGN);
				
				table.addCell(cell);
			}
		}
		return table;
	}

	public static Paragraph getSpecialLine(PdfTemplate template, Paragraph line, float offsetX, float offsetY) throws Exception {
		// getChunks returns a raw list, so each element is cast to Chunk; a Paragraph built with
		// getLines keeps its NEWLINE chunks as breaks.
		ArrayList array = line.getChunks();
		Chunk[] chunks = new Chunk[array.size()];
		for (int i = 0; i < array.size(); i++) {
			chunks[i] = (Chunk)array.get(i);
		}
		return getSpecialLine(template, chunks, offsetX, offsetY);
	}
	
	
	public static Paragraph getSpecialLine(PdfTemplate template, Chunk inchunk, float offsetX, float offsetY) throws Exception {
		Chunk[] chunks = new Chunk[1];
		chunks[0] = inchunk;
		return getSpecialLine(template, chunks, offsetX, offsetY);
	}
	
	
	/**
	 * Draws text at SMALL_FONT_SIZE and marked superscripts at SUPSCRIPT_FONT_SIZE.
	 */
	public static Paragraph getSpecialLine(PdfTemplate template, Chunk[] inchunks, float offsetX, float offsetY) throws Exception{
		return getSpecialLine(template, inchunks, offsetX, offsetY, SMALL_FONT_SIZE, SUPSCRIPT_FONT_SIZE);
	}
	
	/**
	 * Desenha em PDFTemplate para poder desenhar texto dentro de texto e rodar 90 graus.
	 * Com esse metodo, eh possivel fazer um texto em X,Y absoluto sem se incomodar com a 
	 * diferenca de texto em linhas diferentes das padroes da caixa de texto onde 
	 * seriam colocadas no quadro de texto normal.
	 */
	public static Paragraph getSpecialLine(PdfTemplate template, Chunk[] inchunks, float offsetX, float offsetY,
			float fontsize, float supscriptFontsize) throws Exception {
		// The chunks' own fonts are ignored, and all text is drawn in this Helvetica base font.
		BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, "winansi", BaseFont.NOT_EMBEDDED);	

		// inicially:
		// rotacao eh zero
		// height eh o numero de linhas * o tamanho
		// o texto comeca no X de acordo com height, onde o fim eh X = 0.
		// o width eh resolvido posteriormente.
		
		int linesNo = getRealChunksSize(inchunks);
		// linesNo counts each non-empty, non-NEWLINE chunk. For [A, NEWLINE, B], linesNo is 2,
		// height is 14 and the first baseline is at y 7, so the NEWLINE moves B to y 0.
		float leading = SMALL_FONT_SIZE;
		float yPosition = (linesNo - 1) * leading;
		float width = 0f;
		float height = linesNo * leading;
		
		// beginText here pairs with endText after the loop, so the template must not already be
		// inside a text block.
		template.setFontAndSize(font, fontsize);
		template.beginText();
		template.moveText(0, yPosition);
		float tempWidth = 0f;
		// moveText is relative to the start of the current text line, so that start is tracked.
		float lineStart = 0f;
		
		// tempWidth is the pen's x on the current line, width is the widest line so far, and empty
		// chunks draw nothing.
		for (int i=0; i<inchunks.length; i++) {
			Chunk inchunk = inchunks[i];
			if (!inchunk.equals(Chunk.NEWLINE))
			if (!inchunk.content().equals("")) {
				String content = inchunk.content();
				String supAttribute = (String) inchunk.getMarkupAttribute("SUBSUPSCRIPT");
				if (supAttribute != null) {
					// vai escrever o supscript
					template.setFontAndSize(font, supscriptFontsize);
					// For example, after "ab" 10 points wide with lineStart 0, this moves 10 right
					// and 2 up. A superscript 3 points wide makes tempWidth 13, and the move (3,
					// -2) returns to the baseline with the line start at 13.
					template.moveText(tempWidth - lineStart, 2);
					template.showText(supAttribute);
					float attrWidth = font.getWidthPoint(supAttribute, supscriptFontsize);
					tempWidth += attrWidth;
					if (tempWidth > width)
						width = tempWidth;
					
					//volta pra posicao padrao
					template.moveText(attrWidth, -2);
					lineStart = tempWidth;
					template.setFontAndSize(font, fontsize);	
				} else {
					// showText advances the pen without moving the line start, which is why
					// lineStart changes only after a superscript.
					template.showText(content);
					tempWidth += font.getWidthPoint(content, fontsize);
					if (tempWidth > width)
						width = tempWidth;
				}
			}
			if ((i != inchunks.length) && (inchunk.equals(Chunk.NEWLINE))) {
				// Each NEWLINE resets the running width and goes back to the left edge, one leading
				// lower.
				tempWidth = 0f;
				// Continuing that example, moveText(-13, -7) lands at x 0 on the next line down.
				template.moveText(-lineStart, -leading);
				lineStart = 0f;
			}
		}
		template.endText();

		// The template is sized to the widest line and to linesNo times the leading; with no
		// drawable chunks, both are 0.
		template.setWidth(width);
		template.setHeight(height);

		// The rotated image goes into one chunk shifted by offsetX and offsetY and is returned
		// through the single-chunk getLine.
		Image img = Image.getInstance(template);
		img.setRotationDegrees(90f);
		img.setAlignment(Image.MIDDLE);
		return PDFUtil.getLine(new Chunk(img, offsetX, offsetY));
	}

	/**
	 * Counts the same chunks the drawing loop writes, so a superscript chunk counts as a line of
	 * its own.
	 */
	private static int getRealChunksSize(Chunk[] chunks) {
		int size = 0;
		for (int i=0; i<chunks.length; i++) {
			Chunk chunk = chunks[i];
			if (!chunk.equals(Chunk.NEWLINE))
				if (!chunk.content().equals(""))
					size++;
		}
		return size;
	}

}

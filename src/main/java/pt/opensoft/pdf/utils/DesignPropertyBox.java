package pt.opensoft.pdf.utils;

import com.lowagie.text.Font;

import java.awt.Color;

/**
 * One print style: colours and font of titles, of section headers and of cells, with the borders
 * of headers and cells and the alignment of cells. A null entry means "not set": PrinterUtilities
 * then uses its own default.
 */
public class DesignPropertyBox {

	/** The cell font of a style that names no font family (StyleUtil.getFont). */
	public static Font defaultCellFont = new Font(Font.HELVETICA, 10, Font.NORMAL);

	protected Color titleBackgroundColor;
	protected Color titleTextColor;
	protected Font titleFont;
	protected Color sectionHeaderBackgroundColor;
	protected Color sectionHeaderTextColor;
	protected Font sectionHeaderFont;
	protected Color cellBackgroundColor;
	protected Color cellTextColor;
	protected Font cellFont;
	protected Integer sectionHeaderBorder;
	protected Integer cellBorder;
	protected Integer cellAlignment;

	/** The plain style: grey titles in bold Helvetica, cells in the default cell font. */
	public DesignPropertyBox() {
		this(Color.LIGHT_GRAY, null, new Font(Font.HELVETICA, 12, Font.BOLD), null, null, null, null, null,
				defaultCellFont, null, null, null);
	}

	public DesignPropertyBox(Color titleBackgroundColor, Color titleTextColor, Font titleFont,
			Color sectionHeaderBackgroundColor, Color sectionHeaderTextColor, Font sectionHeaderFont,
			Color cellBackgroundColor, Color cellTextColor, Font cellFont, Integer sectionHeaderBorder,
			Integer cellBorder, Integer cellAlignment) {
		this.titleBackgroundColor = titleBackgroundColor;
		this.titleTextColor = titleTextColor;
		this.titleFont = titleFont;
		this.sectionHeaderBackgroundColor = sectionHeaderBackgroundColor;
		this.sectionHeaderTextColor = sectionHeaderTextColor;
		this.sectionHeaderFont = sectionHeaderFont;
		this.cellBackgroundColor = cellBackgroundColor;
		this.cellTextColor = cellTextColor;
		this.cellFont = cellFont;
		this.sectionHeaderBorder = sectionHeaderBorder;
		this.cellBorder = cellBorder;
		this.cellAlignment = cellAlignment;
	}

	public Color getTitleBackgroundColor() {
		return titleBackgroundColor;
	}

	public Color getTitleTextColor() {
		return titleTextColor;
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public Color getCellBackgroundColor() {
		return cellBackgroundColor;
	}

	public Color getCellTextColor() {
		return cellTextColor;
	}

	public Font getCellFont() {
		return cellFont;
	}

	public Integer getCellBorder() {
		return cellBorder;
	}

	public Integer getCellAlignment() {
		return cellAlignment;
	}
}

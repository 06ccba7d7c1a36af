/*
 * Turns short text codes from style settings into iText colors, fonts, cell border flags and
 * alignments, using five static lookup maps filled when the class loads. getColor also accepts an
 * explicit "#r.g.b" form. getFont builds on getColor and the style map, and falls back to a copy
 * of DesignPropertyBox.defaultCellFont when no family is given. Lookups are case-sensitive, and
 * unknown codes yield null, except in getFont, which substitutes defaults.
 */
package pt.opensoft.pdf.utils;

import com.lowagie.text.Cell;
import com.lowagie.text.Font;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import pt.opensoft.util.StringUtil;

public class StyleUtil {
	
	/**
	 * Keys are upper-case only, so "red" finds nothing and getColor returns null for it.
	 */
	public static Map<String, Color> colorShortcuts = new HashMap<String, Color>();
	static {
		colorShortcuts.put("BLACK", Color.BLACK);
		colorShortcuts.put("BLUE", Color.BLUE);
		colorShortcuts.put("WHITE", Color.WHITE);
		colorShortcuts.put("GREEN", Color.GREEN);
		colorShortcuts.put("RED", Color.RED);
	}
	
	public static Map<String, Integer> fontFamilyShortcuts;
	static {
		fontFamilyShortcuts = new HashMap<String, Integer>();
		fontFamilyShortcuts.put("COURIER", Font.COURIER);
		fontFamilyShortcuts.put("HELVETICA", Font.HELVETICA);
		fontFamilyShortcuts.put("SYMBOL", Font.SYMBOL);
		fontFamilyShortcuts.put("TIMES_ROMAN", Font.TIMES_ROMAN);
		fontFamilyShortcuts.put("UNDEFINED", Font.UNDEFINED);
		fontFamilyShortcuts.put("ZAPFDINGBATS", Font.ZAPFDINGBATS);
	}

	public static Map<String, Integer> fontSpecialShortcuts;
	static {
		fontSpecialShortcuts = new HashMap<String, Integer>();
		fontSpecialShortcuts.put("BOLD", Font.BOLD);
		fontSpecialShortcuts.put("BOLDITALIC", Font.BOLDITALIC);
		fontSpecialShortcuts.put("NORMAL", Font.NORMAL);
		fontSpecialShortcuts.put("STRIKETHRU", Font.STRIKETHRU);
		fontSpecialShortcuts.put("UNDERLINE", Font.UNDERLINE);
	};
	
	/**
	 * Shares the keys LEFT and RIGHT with textAlignmentShortcuts but maps them to border sides, so
	 * the map queried decides the meaning.
	 */
	public static Map<String, Integer> fontBorderShortcuts;
	static {
		fontBorderShortcuts = new HashMap<String, Integer>();
		fontBorderShortcuts.put("BOX", Cell.BOX);
		fontBorderShortcuts.put("TOP", Cell.TOP);
		fontBorderShortcuts.put("BOTTOM", Cell.BOTTOM);
		fontBorderShortcuts.put("LEFT", Cell.LEFT);
		fontBorderShortcuts.put("RIGHT", Cell.RIGHT);
		fontBorderShortcuts.put("NO_BORDER", Cell.NO_BORDER);
	}

	public static Map<String, Integer> textAlignmentShortcuts;
	static {
		textAlignmentShortcuts = new HashMap<String, Integer>();
		textAlignmentShortcuts.put("LEFT", Cell.ALIGN_LEFT);
		textAlignmentShortcuts.put("RIGHT", Cell.ALIGN_RIGHT);
		textAlignmentShortcuts.put("CENTER", Cell.ALIGN_CENTER);
	}

	/**
	 * Example: "#12.34.56" loses the "#" and splits on dots into 12, 34 and 56, giving
	 * Color(12,34,56); a value with fewer than three parts or a non-numeric part throws. Empty
	 * input gives null.
	 */
	public static Color getColor(String encoded) {
		if(StringUtil.isEmpty(encoded))
			return null;
		if(encoded.startsWith("#")) {
			encoded = encoded.replace("#", "");
			String [] rgb = encoded.split("\\.");
			return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
		} else 
			return colorShortcuts.get(encoded);
	}

	/**
	 * Sizes may carry a "pt" suffix, so "10pt" becomes 10.
	 */
	public static Font getFont(String fontSize, String fontFamily, String foregroundColor, String speciality) {
		if(StringUtil.isEmpty(fontFamily)) {
			// Without a family, only the settings that are given override the copied default, and
			// an unknown speciality becomes NORMAL.
			Font result = new Font(DesignPropertyBox.defaultCellFont);
			if(!StringUtil.isEmpty(fontSize))
				result.setSize(Integer.parseInt(fontSize.replace("pt", "")));
			if(!StringUtil.isEmpty(foregroundColor))
				result.setColor(StyleUtil.getColor(foregroundColor));
			if(!StringUtil.isEmpty(speciality))
				result.setStyle(fontSpecialShortcuts.getOrDefault(speciality, Font.NORMAL));
			return result;
		} else
			return new Font(fontFamilyShortcuts.getOrDefault(fontFamily, Font.UNDEFINED), (!StringUtil.isEmpty(fontSize) ? Integer.parseInt(fontSize.replace("pt", "")) : 12), fontSpecialShortcuts.getOrDefault(speciality, Font.NORMAL), StyleUtil.getColor(foregroundColor));
	}

	/**
	 * Returns null for codes not in the border map, such as CENTER, which exists only as an
	 * alignment.
	 */
	public static Integer getBorder(String encoded) {
		return fontBorderShortcuts.get(encoded);
	}

	public static Integer getAlignment(String encoded) {
		return textAlignmentShortcuts.get(encoded);
	}

}

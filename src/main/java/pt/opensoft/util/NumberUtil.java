package pt.opensoft.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Static helpers for numbers.
 */
public class NumberUtil {

    private static final String[] UNITS = { "zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito",
            "nove", "dez", "onze", "doze", "treze", "catorze", "quinze", "dezasseis", "dezassete", "dezoito",
            "dezanove" };

    private static final String[] TENS = { "", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta",
            "oitenta", "noventa" };

    private static final String[] HUNDREDS = { "", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos",
            "seiscentos", "setecentos", "oitocentos", "novecentos" };

    /** Long scale: a million, a million millions, a million million millions. */
    private static final long[] SCALE_VALUES = { 1000000000000000000L, 1000000000000L, 1000000L };

    private static final String[][] SCALES = { { "trilião", "triliões" }, { "bilião", "biliões" }, { "milhão", "milhões" } };

    private NumberUtil() {
    }

    /**
     * A number format for the pattern in the default locale; grouping as the pattern says, or off
     * when groupingUsed is false. A blank grouping separator (pt-PT: no-break space) is written as
     * a plain space, which the built-in PDF fonts can measure.
     */
    public static NumberFormat getNumberFormat(String pattern, boolean groupingUsed) {
        DecimalFormat format = new DecimalFormat(pattern);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        if (Character.isSpaceChar(symbols.getGroupingSeparator())) {
            symbols.setGroupingSeparator(' ');
            format.setDecimalFormatSymbols(symbols);
        }
        if (!groupingUsed) {
            format.setGroupingUsed(false);
        }
        return format;
    }

    /**
     * The number written in Portuguese words (long scale), in lower case: 1234 gives "mil duzentos
     * e trinta e quatro", 1500000000 "mil e quinhentos milhões".
     */
    public static String toFullLength(long number) {
        if (number < 0) {
            return "menos " + toFullLength(-number);
        }
        if (number == 0) {
            return UNITS[0];
        }
        for (int i = 0; i < SCALE_VALUES.length; i++) {
            if (number >= SCALE_VALUES[i]) {
                long count = number / SCALE_VALUES[i];
                long rest = number % SCALE_VALUES[i];
                String words = count == 1 ? "um " + SCALES[i][0] : toFullLength(count) + " " + SCALES[i][1];
                return rest == 0 ? words : words + (joinsWithE(rest) ? " e " : " ") + toFullLength(rest);
            }
        }
        int thousands = (int) (number / 1000);
        int rest = (int) (number % 1000);
        if (thousands == 0) {
            return hundreds(rest);
        }
        String words = thousands == 1 ? "mil" : hundreds(thousands) + " mil";
        return rest == 0 ? words : words + (joinsWithE(rest) ? " e " : " ") + hundreds(rest);
    }

    /**
     * "e" joins the rest of a number when the rest is a single group of three digits (after
     * trailing zero groups) below one hundred or a whole hundred: "mil e cem", "um milhão e
     * duzentos mil", but "mil cento e um".
     */
    private static boolean joinsWithE(long rest) {
        while (rest % 1000 == 0) {
            rest = rest / 1000;
        }
        return rest < 1000 && (rest < 100 || rest % 100 == 0);
    }

    private static String hundreds(int number) {
        if (number == 100) {
            return "cem";
        }
        int hundred = number / 100;
        int rest = number % 100;
        String words = HUNDREDS[hundred];
        if (rest == 0) {
            return words;
        }
        String restWords;
        if (rest < 20) {
            restWords = UNITS[rest];
        } else {
            restWords = TENS[rest / 10] + (rest % 10 == 0 ? "" : " e " + UNITS[rest % 10]);
        }
        return words.length() == 0 ? restWords : words + " e " + restWords;
    }
}

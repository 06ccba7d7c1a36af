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

    private static final String[][] SCALES = { { "", "" }, { "mil", "mil" }, { "milhão", "milhões" },
            { "mil milhões", "mil milhões" }, { "bilião", "biliões" } };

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

    /** The number written in Portuguese words, in lower case: 1234 gives "mil duzentos e trinta e quatro". */
    public static String toFullLength(long number) {
        if (number < 0) {
            return "menos " + toFullLength(-number);
        }
        if (number == 0) {
            return UNITS[0];
        }
        // Groups of three digits, lowest first.
        int[] groups = new int[SCALES.length];
        long rest = number;
        for (int i = 0; i < groups.length && rest > 0; i++) {
            groups[i] = (int) (rest % 1000);
            rest = rest / 1000;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = groups.length - 1; i >= 0; i--) {
            int group = groups[i];
            if (group == 0) {
                continue;
            }
            String words;
            if (i == 1 && group == 1) {
                words = "mil";
            } else if (i == 0) {
                words = hundreds(group);
            } else {
                words = hundreds(group) + " " + SCALES[i][group == 1 ? 0 : 1];
            }
            if (buffer.length() > 0) {
                // "e" joins the last group when it is below one hundred or a whole hundred.
                boolean last = true;
                for (int j = i - 1; j >= 0; j--) {
                    last &= groups[j] == 0;
                }
                buffer.append(last && (group < 100 || group % 100 == 0) ? " e " : " ");
            }
            buffer.append(words);
        }
        return buffer.toString();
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

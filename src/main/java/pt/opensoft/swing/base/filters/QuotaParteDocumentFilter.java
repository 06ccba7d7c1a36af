package pt.opensoft.swing.base.filters;

import java.math.BigInteger;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets in only a share written "numerator/denominator": up to numDigits digits, one "/", then up
 * to denDigits digits, and no more than size characters in all. A share still being typed ("12",
 * "12/") is let in; validateQuotaParte tells whether it is complete.
 */
public class QuotaParteDocumentFilter extends DocumentFilter
{
    private int size;
    private Pattern partial;

    public QuotaParteDocumentFilter(int size, int numDigits, int denDigits)
    {
        this.size = size;
        this.partial = Pattern.compile("\\d{0," + numDigits + "}(/\\d{0," + denDigits + "})?");
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
    {
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
        if(result.length() <= size && partial.matcher(result).matches())
        {
            fb.replace(offset, length, text, attrs);
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
    {
        replace(fb, offset, length, "", null);
    }

    /**
     * True for a whole share: 1 to numDigits digits, "/", 1 to denDigits digits, with a
     * denominator above zero and a numerator from 1 up to the denominator.
     */
    public static boolean validateQuotaParte(String value, int numDigits, int denDigits)
    {
        if(value == null || !value.matches("\\d{1," + numDigits + "}/\\d{1," + denDigits + "}"))
        {
            return false;
        }
        int slash = value.indexOf('/');
        BigInteger numerator = new BigInteger(value.substring(0, slash));
        BigInteger denominator = new BigInteger(value.substring(slash + 1));
        return numerator.signum() > 0 && numerator.compareTo(denominator) <= 0;
    }
}

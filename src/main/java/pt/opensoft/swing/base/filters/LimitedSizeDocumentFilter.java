package pt.opensoft.swing.base.filters;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps the document at most max characters long: text typed or pasted beyond the limit is cut.
 */
public class LimitedSizeDocumentFilter extends DocumentFilter
{
    private int max;

    public LimitedSizeDocumentFilter(int max)
    {
        this.max = max;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
    {
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        if(text != null)
        {
            text = convert(text);
            int room = max - (fb.getDocument().getLength() - length);
            if(text.length() > room)
            {
                text = text.substring(0, Math.max(room, 0));
            }
        }
        fb.replace(offset, length, text, attrs);
    }

    /**
     * The text as it goes into the document; kept as typed here.
     */
    protected String convert(String text)
    {
        return text;
    }
}

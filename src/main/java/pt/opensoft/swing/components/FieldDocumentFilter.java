package pt.opensoft.swing.components;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a field's text to what the field accepts: of the text typed or pasted, the longest start
 * that leaves an accepted text goes in (so a paste too long is cut and a letter in a numeric field
 * is refused), with the look and feel's error feedback when something was left out. Removals are
 * always let through.
 */
abstract class FieldDocumentFilter extends DocumentFilter
{
    /**
     * True when the field may hold this text (whole or still being typed).
     */
    protected abstract boolean accepts(String text);

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
    {
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        Document document = fb.getDocument();
        String current = document.getText(0, document.getLength());
        String inserted = text == null ? "" : text;
        for (int n = inserted.length(); n >= 0; n--)
        {
            String candidate = current.substring(0, offset) + inserted.substring(0, n) + current.substring(offset + length);
            if (accepts(candidate))
            {
                fb.replace(offset, length, inserted.substring(0, n), attrs);
                if (n < inserted.length())
                {
                    UIManager.getLookAndFeel().provideErrorFeedback(null);
                }
                return;
            }
        }
        UIManager.getLookAndFeel().provideErrorFeedback(null);
    }
}

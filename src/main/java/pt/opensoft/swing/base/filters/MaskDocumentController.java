package pt.opensoft.swing.base.filters;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

/**
 * Shows the digits typed in a field through a mask: each "#" of the mask is a slot for one digit,
 * any other mask character is shown as it is, and an empty slot shows the placeholder character
 * at the same position. At most size digits are kept. The subclasses tell which slots the digits
 * take: the first ones (left aligned) or the last ones (right aligned).
 */
abstract class MaskDocumentController implements DocumentController
{
    private static final char SLOT = '#';

    private String mask;
    private String placeholders;
    private String suffix;
    private JTextField textField;
    private int size;
    private int[] slots;
    private String content = "";

    private DocumentFilter documentFilter = new MaskDocumentFilter();
    private NavigationFilter navigationFilter = new MaskNavigationFilter();

    MaskDocumentController(String mask, String placeholders, String suffix, JTextField textField, int size)
    {
        this.mask = mask;
        this.placeholders = placeholders;
        this.suffix = suffix == null ? "" : suffix;
        this.textField = textField;
        this.size = size;

        int count = 0;
        for(int i = 0; i < mask.length(); i++)
        {
            if(mask.charAt(i) == SLOT)
            {
                count++;
            }
        }
        slots = new int[count];
        for(int i = 0, slot = 0; i < mask.length(); i++)
        {
            if(mask.charAt(i) == SLOT)
            {
                slots[slot++] = i;
            }
        }
    }

    /**
     * The slot taken by the first of count digits.
     */
    protected abstract int firstSlot(int count, int slotCount);

    /**
     * What an empty field shows.
     */
    protected String emptyText()
    {
        return "";
    }

    /**
     * The most digits kept: size, and never more than the mask has slots.
     */
    public void setSize(int size)
    {
        this.size = size;
    }

    public DocumentFilter getDocumentFilter()
    {
        return documentFilter;
    }

    public NavigationFilter getNavigationFilter()
    {
        return navigationFilter;
    }

    public String getPureContent()
    {
        return content;
    }

    public void setPureContent(String pureContent)
    {
        AbstractDocument document = (AbstractDocument)textField.getDocument();
        try
        {
            document.replace(0, document.getLength(), pureContent == null ? "" : pureContent, null);
        }
        catch(BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The digits shown through the mask, followed by the suffix.
     */
    protected String format(String digits)
    {
        StringBuilder text = new StringBuilder(mask);
        int first = firstSlot(digits.length(), slots.length);
        for(int slot = 0; slot < slots.length; slot++)
        {
            int digit = slot - first;
            int pos = slots[slot];
            if(digit >= 0 && digit < digits.length())
            {
                text.setCharAt(pos, digits.charAt(digit));
            }
            else
            {
                text.setCharAt(pos, pos < placeholders.length() ? placeholders.charAt(pos) : ' ');
            }
        }
        return text.append(suffix).toString();
    }

    private int capacity()
    {
        return Math.min(size, slots.length);
    }

    /**
     * How many of the digits shown lie before the given document offset.
     */
    private int digitsBefore(int offset)
    {
        int first = firstSlot(content.length(), slots.length);
        int count = 0;
        while(count < content.length() && slots[first + count] < offset)
        {
            count++;
        }
        return count;
    }

    /**
     * The document offset just after the first digitCount digits shown.
     */
    private int caretAfter(int digitCount)
    {
        if(content.length() == 0)
        {
            return Math.min(textField.getDocument().getLength(), mask.length());
        }
        int first = firstSlot(content.length(), slots.length);
        return digitCount == 0 ? slots[first] : slots[first + digitCount - 1] + 1;
    }

    private static String digitsOf(String text)
    {
        StringBuilder digits = new StringBuilder();
        for(int i = 0; text != null && i < text.length(); i++)
        {
            if(text.charAt(i) >= '0' && text.charAt(i) <= '9')
            {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }

    /**
     * Every change of the document comes here: the change is applied to the digits, which are
     * then shown again through the mask.
     */
    private void edit(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        int from = digitsBefore(offset);
        int to = digitsBefore(offset + length);
        String typed = digitsOf(text);

        if(from == to && length == 1 && typed.length() == 0)
        {
            // Backspace or Delete on a mask character removes the digit beside it.
            if(textField.getCaretPosition() > offset)
            {
                from = Math.max(from - 1, 0);
            }
            else
            {
                to = Math.min(to + 1, content.length());
            }
        }

        String next = content.substring(0, from) + typed + content.substring(to);
        if(next.length() > capacity())
        {
            next = next.substring(0, capacity());
        }
        if(next.equals(content))
        {
            return;
        }

        content = next;
        fb.replace(0, fb.getDocument().getLength(), content.length() == 0 ? emptyText() : format(content), attrs);
        textField.setCaretPosition(caretAfter(Math.min(from + typed.length(), content.length())));
    }

    private class MaskDocumentFilter extends DocumentFilter
    {
        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
        {
            edit(fb, offset, 0, string, attr);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
        {
            edit(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
        {
            edit(fb, offset, length, text, attrs);
        }
    }

    /**
     * Keeps the caret on the digits shown, off the empty slots and the suffix.
     */
    private class MaskNavigationFilter extends NavigationFilter
    {
        private int clamp(int dot)
        {
            return Math.max(caretAfter(0), Math.min(dot, caretAfter(content.length())));
        }

        @Override
        public void setDot(FilterBypass fb, int dot, Position.Bias bias)
        {
            fb.setDot(clamp(dot), bias);
        }

        @Override
        public void moveDot(FilterBypass fb, int dot, Position.Bias bias)
        {
            fb.moveDot(clamp(dot), bias);
        }
    }
}

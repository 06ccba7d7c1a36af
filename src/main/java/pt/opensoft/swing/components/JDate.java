package pt.opensoft.swing.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import pt.opensoft.util.Date;
import pt.opensoft.util.StringUtil;

/**
 * Field for a date typed as "aaaa-mm-dd" (e.g. 2013-05-31).
 */
public class JDate extends JTextField
{
    private static final long serialVersionUID = 1L;

    public JDate()
    {
        super(10);
        setToolTipText("aaaa-mm-dd");
        ((AbstractDocument)getDocument()).setDocumentFilter(new FieldDocumentFilter()
        {
            @Override
            protected boolean accepts(String text)
            {
                return text.matches("[0-9-]{0,10}");
            }
        });
    }

    /**
     * The date typed, or null when the field is empty.
     *
     * @throws pt.opensoft.util.InvalidDate when the text is not a date "aaaa-mm-dd"
     */
    public Date getDate()
    {
        String text = getText().trim();
        return StringUtil.isEmpty(text) ? null : new Date(text);
    }

    /**
     * Shows the date; null empties the field.
     */
    public void setDate(Date date)
    {
        setText(date == null ? "" : date.formatDate());
    }
}

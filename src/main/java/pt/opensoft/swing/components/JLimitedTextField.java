package pt.opensoft.swing.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import pt.opensoft.util.StringUtil;

/**
 * Text field holding at most maxLength characters (no limit while it is 0), and only digits when
 * set to numeric. Both settings apply to what is typed from then on.
 */
public class JLimitedTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private int maxLength = 0;

    private boolean onlyNumeric = false;

    public JLimitedTextField()
    {
        ((AbstractDocument)getDocument()).setDocumentFilter(new FieldDocumentFilter()
        {
            @Override
            protected boolean accepts(String text)
            {
                return (maxLength <= 0 || text.length() <= maxLength) && (!onlyNumeric || text.length() == 0 || StringUtil.isNumeric(text));
            }
        });
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public void setOnlyNumeric(boolean onlyNumeric)
    {
        this.onlyNumeric = onlyNumeric;
    }
}

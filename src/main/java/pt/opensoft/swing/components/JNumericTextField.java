package pt.opensoft.swing.components;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

/**
 * Right-aligned text field for a number of up to nine integer digits and, when decimal places are
 * set, a decimal separator ("," or ".") followed by at most that many digits.
 */
public class JNumericTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private static final int MAX_INTEGER_DIGITS = 9;

    private int decimalPlaces = 0;

    public JNumericTextField()
    {
        setHorizontalAlignment(SwingConstants.RIGHT);
        ((AbstractDocument)getDocument()).setDocumentFilter(new FieldDocumentFilter()
        {
            @Override
            protected boolean accepts(String text)
            {
                String pattern = "\\d{0," + MAX_INTEGER_DIGITS + "}";
                if (decimalPlaces > 0)
                {
                    pattern += "([.,]\\d{0," + decimalPlaces + "})?";
                }
                return text.matches(pattern);
            }
        });
    }

    public void setDecimalPlaces(int decimalPlaces)
    {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * The number as typed, with "." as decimal separator; "" when empty.
     */
    public String getValue()
    {
        return getText().replace(',', '.');
    }
}

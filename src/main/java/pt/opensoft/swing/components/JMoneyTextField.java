package pt.opensoft.swing.components;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

import pt.opensoft.util.StringUtil;

/**
 * Right-aligned text field for an amount in euros with up to two decimals, typed with "," or "."
 * as decimal separator and shown as "1234,50". Its value is the amount in cents as plain digits
 * ("123450"), the form the models keep amounts in.
 */
public class JMoneyTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private static final int MAX_INTEGER_DIGITS = 13;

    public JMoneyTextField()
    {
        setHorizontalAlignment(SwingConstants.RIGHT);
        ((AbstractDocument)getDocument()).setDocumentFilter(new FieldDocumentFilter()
        {
            @Override
            protected boolean accepts(String text)
            {
                return text.matches("-?\\d{0," + MAX_INTEGER_DIGITS + "}([.,]\\d{0,2})?");
            }
        });
    }

    /**
     * The amount in cents ("1234,5" gives "123450"), or null when nothing is typed.
     */
    public String getValue()
    {
        String text = getText().trim().replace(',', '.');
        if (StringUtil.isEmpty(text) || text.equals("-") || text.equals(".") || text.equals("-."))
        {
            return null;
        }
        return new BigDecimal(text).movePointRight(2).setScale(0).toPlainString();
    }

    /**
     * Shows the amount given in cents ("123450" shows "1234,50"); null or "" empties the field.
     */
    public void setValue(String cents)
    {
        if (StringUtil.isEmpty(cents))
        {
            setText("");
        } else
        {
            setText(new BigDecimal(cents.trim()).movePointLeft(2).setScale(2).toPlainString().replace('.', ','));
        }
    }
}

/*
 * Text field whose CapsLimitedSizeDocumentFilter bounds input at ALPHA_DEFAULT_SIZE (254)
 * characters, laid out left-aligned. On each focus loss it fires a bound "value" property change
 * with its text, but only when the text differs from the previous loss.
 */
package pt.opensoft.swing.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

import pt.opensoft.swing.base.filters.CapsLimitedSizeDocumentFilter;

public class JCapsAlphaTextField extends JTextField implements FocusListener
{
    private static final long serialVersionUID = 2546091832151195850L;

    /**
     * Only the value present during construction reaches the filter; assigning it afterwards has
     * no effect on the input length.
     */
    public int ALPHA_DEFAULT_SIZE = 254;

    private String _lastValue;

    public JCapsAlphaTextField()
    {
        ((AbstractDocument)getDocument()).setDocumentFilter(new CapsLimitedSizeDocumentFilter(ALPHA_DEFAULT_SIZE));
        setHorizontalAlignment(SwingConstants.LEFT);
        setMinimumSize(getPreferredSize());
        this.addFocusListener(this);
    }

    public String getValue()
    {
        return getText();
    }

    /**
     * A null value is ignored and the current text is kept.
     */
    public void setValue(String value)
    {
        if(value == null)
        {
            return;
        }
        this.setText(value);
    }

    public void copy()
    {
        JTextField jTextField = new JTextField(this.getText());
        jTextField.selectAll();
        jTextField.copy();
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        // Nothing to do here...

    }

    @Override
    public void focusLost(FocusEvent e)
    {
        firePropertyChange("value", _lastValue, getValue());
        _lastValue = getValue();
    }

}

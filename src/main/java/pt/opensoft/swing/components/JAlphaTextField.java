/*
 * Single-line text field whose document filter caps input at ALPHA_DEFAULT_SIZE characters, laid
 * out left-aligned, that reports its text as the bound "value" property each time it loses focus.
 */
package pt.opensoft.swing.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

import pt.opensoft.swing.base.filters.LimitedSizeDocumentFilter;

public class JAlphaTextField extends JTextField implements FocusListener
{
    private static final long serialVersionUID = -5997810439546245788L;

    /**
     * The constructor reads this once, because instance fields are initialised before the
     * constructor body runs; changing it later does not resize the installed filter.
     */
    public int ALPHA_DEFAULT_SIZE = 25;

    private String _lastValue;

    public JAlphaTextField()
    {
        ((AbstractDocument)getDocument()).setDocumentFilter(new LimitedSizeDocumentFilter(ALPHA_DEFAULT_SIZE));
        setHorizontalAlignment(SwingConstants.LEFT);
        setMinimumSize(getPreferredSize());
        this.addFocusListener(this);
    }

    public String getValue()
    {
        return getText();
    }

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
        // The old value starts as null, so the first focus loss fires an event; later losses fire
        // only when the text differs from the text recorded at the previous loss.
        firePropertyChange("value", _lastValue, getValue());
        _lastValue = getValue();
    }
}

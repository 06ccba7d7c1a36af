/*
 * Text field for IBANs, limited to IBAN_SIZE (25) characters. On each attempt to move focus away,
 * its input verifier checks the text with IBANValidator and turns invalid text red. The focus
 * listener then reports the text as the bound "value" property if it changed since the previous
 * focus loss.
 */
package pt.opensoft.swing.components;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;

import pt.opensoft.swing.base.filters.LimitedSizeDocumentFilter;
import pt.opensoft.swing.fieldvalidator.IBANValidator;
import pt.opensoft.util.StringUtil;

public class JIBANTextField extends JTextField implements FocusListener
{
    private static final int IBAN_SIZE = 25;

    private String _lastValue;

    public JIBANTextField()
    {
        ((AbstractDocument)getDocument()).setDocumentFilter(new LimitedSizeDocumentFilter(IBAN_SIZE));
        setHorizontalAlignment(SwingConstants.LEFT);
        setMinimumSize(getPreferredSize());
        setInputVerifier(new InputVerifier()
        {
            @Override
            public boolean verify(JComponent input)
            {
                String iban = getValue();

                // Non-empty text first goes back to the look-and-feel foreground, so a corrected
                // IBAN loses the red from an earlier check.
                if(!StringUtil.isEmpty(iban))
                {
                    setForeground(UIManager.getColor("TextField.foreground"));
                }

                if (!IBANValidator.validate(iban))
                {
                    String s = getText();
                    setText("");
                    setText(s);
                    setForeground(Color.RED);
                    repaint();
                    // The verifier returns true in both branches, so focus always moves on and an
                    // invalid IBAN is only coloured.
                    return true;
                }
                return true;
            }
        });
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

    /**
     * Overrides JTextComponent.copy to put the whole text on the clipboard, ignoring the
     * selection.
     */
    @Override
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

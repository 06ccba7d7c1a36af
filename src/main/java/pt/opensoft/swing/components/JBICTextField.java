/*
 * Text field for BIC codes, limited to BIC_SIZE characters by a document filter. An input verifier
 * checks the text with BICValidator whenever focus tries to leave and paints invalid text red. A
 * focus listener then publishes the text as the bound "value" property after each focus loss.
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
import pt.opensoft.swing.fieldvalidator.BICValidator;
import pt.opensoft.util.StringUtil;

public class JBICTextField extends JTextField implements FocusListener
{

    private static final int BIC_SIZE = 11;

    private String _lastValue;

    public JBICTextField()
    {
        ((AbstractDocument)getDocument()).setDocumentFilter(new LimitedSizeDocumentFilter(BIC_SIZE));
        setHorizontalAlignment(SwingConstants.LEFT);
        setMinimumSize(getPreferredSize());
        setInputVerifier(new InputVerifier()
        {
            @Override
            public boolean verify(JComponent input)
            {
                // A non-empty value first gets the look-and-feel default foreground back, which
                // clears the red left by an earlier failed check.
                String bic = getValue();

                if(!StringUtil.isEmpty(bic))
                {
                    setForeground(UIManager.getColor("TextField.foreground"));
                }

                if (!BICValidator.validate(bic))
                {
                    // Clearing and re-setting the same text fires removal and insertion events on
                    // the document before the colour changes.
                    String s = getText();
                    setText("");
                    setText(s);
                    setForeground(Color.RED);
                    repaint();
                    // Both branches return true, so focus is never held in the field; an invalid
                    // BIC is only marked in red.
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
     * Copies the whole text to the clipboard through a throwaway field, whatever the current
     * selection is.
     */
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

/*
 * Right-aligned text field for email addresses, with no length filter. Its input verifier runs
 * EmailUtil.isValid whenever focus tries to leave, and the focus listener then publishes the text
 * as the bound "value" property.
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

import pt.opensoft.mail.EmailUtil;
import pt.opensoft.util.StringUtil;

public class JEmailTextField extends JTextField implements FocusListener
{

    private static final long serialVersionUID = 6310490306439363977L;

    private String _lastValue;

    public JEmailTextField()
    {
        setHorizontalAlignment(SwingConstants.RIGHT);
        setMinimumSize(getPreferredSize());
        setInputVerifier(new InputVerifier()
        {

            @Override
            public boolean verify(JComponent input)
            {
                String email = getValue();

                // Red from a previous failed check is cleared here only when there is some text;
                // an empty field keeps its current colour until the validity test below.
                if(!StringUtil.isEmpty(email))
                {
                    setForeground(UIManager.getColor("TextField.foreground"));
                }

                if (!EmailUtil.isValid(email))
                {
                    String s = getText();
                    setText("");
                    setText(s);
                    setForeground(Color.RED);
                    repaint();
                    // Returning false keeps focus in the field, so the user cannot move away until
                    // the address passes EmailUtil.isValid.
                    return false;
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
        // This runs only after the verifier has let focus go, and the event carries the text from
        // the previous focus loss as its old value.
        firePropertyChange("value", _lastValue, getValue());
        _lastValue = getValue();
    }

}

package pt.prirotia.sire.v2010.listeners;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import pt.prirotia.sire.v2010.SIREParameters;

/**
 * Outside production, fills the password of a test NIF as soon as that NIF is in the watched
 * field: the password is the setting automatic.password.&lt;nif&gt; of SIRE.properties. Attached
 * only when automatic.password.filling.enabled is true.
 */
public class AutomaticPasswordFillingDocumentListener implements DocumentListener
{
    private static final String PASSWORD_KEY_PREFIX = "automatic.password.";

    private final JPasswordField passwordField;

    public AutomaticPasswordFillingDocumentListener(JPasswordField passwordField)
    {
        this.passwordField = passwordField;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        fillPassword(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        fillPassword(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }

    private void fillPassword(Document document)
    {
        String nif;
        try
        {
            nif = document.getText(0, document.getLength()).trim();
        } catch (BadLocationException e)
        {
            return;
        }
        String password = SIREParameters.instance().getString(PASSWORD_KEY_PREFIX + nif);
        if (nif.length() > 0 && password != null)
        {
            passwordField.setText(password);
        }
    }
}

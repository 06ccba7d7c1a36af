package pt.opensoft.swing.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import pt.opensoft.util.StringUtil;

/**
 * Text field for a NIF: up to nine digits.
 */
public class JNIFTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public static final int NIF_LENGTH = 9;

    public JNIFTextField()
    {
        super(NIF_LENGTH);
        ((AbstractDocument)getDocument()).setDocumentFilter(new FieldDocumentFilter()
        {
            @Override
            protected boolean accepts(String text)
            {
                return text.length() <= NIF_LENGTH && (text.length() == 0 || StringUtil.isNumeric(text));
            }
        });
    }
}

/*
 * Date text field ten columns wide whose document filter limits typing to date characters.
 */
package pt.opensoft.swing.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;


/**
 * Field for a date typed as "aaaa-mm-dd" (e.g. 2013-05-31).
 */
public class JDate extends JTextField
{
    private static final long serialVersionUID = 1L;

    public JDate()
    {
        super(10);
        setToolTipText("aaaa-mm-dd");
        ((AbstractDocument)getDocument()).setDocumentFilter(new FieldDocumentFilter()
        {
            @Override
            protected boolean accepts(String text)
            {
                // Only the characters and the length are checked, so "2013-05-31" is accepted, but
                // the order of digits and hyphens is not checked.
                return text.matches("[0-9-]{0,10}");
            }
        });
    }
}

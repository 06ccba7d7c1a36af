/*
 * Shows warnings in a list under a title that counts them. fillWarningsList replaces the list's
 * contents with the result's messages.
 */
package pt.opensoft.taxclient.ui.validation.impl;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.jgoodies.validation.ValidationResult;

import pt.opensoft.taxclient.ui.validation.ErrorValidationRenderer;
import pt.opensoft.taxclient.ui.validation.WarningDisplayer;

/**
 * Lists warnings, e.g. those the server answered to a request.
 */
public class DefaultWarningDisplayer extends JPanel implements WarningDisplayer
{
    private static final long serialVersionUID = 1L;

    private final JLabel title = new JLabel();

    private final DefaultListModel warnings = new DefaultListModel();

    public DefaultWarningDisplayer()
    {
        super(new BorderLayout(0, 4));
        JList list = new JList(warnings);
        // The base renderer shows only each message's text, with no annex grouping.
        list.setCellRenderer(new ErrorValidationRenderer());
        title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    @Override
    public void fillWarningsList(ValidationResult validationResult)
    {
        // Clearing first drops the warnings of the previous result.
        warnings.clear();
        for (Object message : validationResult.getMessages())
        {
            warnings.addElement(message);
        }
        // Singular only for exactly one warning. For example, 0 gives "0 avisos", 1 gives "1
        // aviso" and 4 gives "4 avisos".
        title.setText(warnings.size() == 1 ? "1 aviso" : warnings.size() + " avisos");
    }
}

/*
 * Shows the errors of a validation in a list with a counted title, using the renderer passed in.
 * fillErrorsList replaces the list's contents with the result's messages. A click on a row selects
 * it and, for a DeclValidationMessage with a field link, asks the session's main frame to navigate
 * to that field.
 */
package pt.opensoft.taxclient.ui.validation.impl;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;

import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.ui.validation.ValidationDisplayer;
import pt.opensoft.taxclient.util.Session;

/**
 * Lists the errors of the last validation; a click on an error shows its field.
 */
public class DefaultValidationDisplayer extends JPanel implements ValidationDisplayer
{
    private static final long serialVersionUID = 1L;

    private final DefaultErrorsValidationRenderer renderer;

    private final JLabel title = new JLabel();

    /**
     * Holds the messages exactly as getMessages returned them, in that order.
     */
    private final DefaultListModel errors = new DefaultListModel();

    private final JList list = new JList(errors);

    public DefaultValidationDisplayer(DefaultErrorsValidationRenderer renderer)
    {
        super(new BorderLayout(0, 4));
        this.renderer = renderer;
        list.setCellRenderer(renderer);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // locationToIndex gives the nearest row even for a click below the last one. It
                // returns -1 only when the list is empty.
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0)
                    showField(index);
            }
        });
        title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    @Override
    public void fillErrorsList(ValidationResult validationResult)
    {
        // Clearing first means errors from the previous validation never stay in the list.
        errors.clear();
        for (Object message : validationResult.getMessages())
        {
            errors.addElement(message);
        }
        // An empty result gets a fixed text. Otherwise the renderer builds the title from the
        // count, for example 3 gives "Foram detectados 3 erros…".
        title.setText(errors.isEmpty() ? "Não foram detectados erros no preenchimento." : renderer.getErrorsTitle(errors.size()));
    }

    /**
     * Shows the field of the error at the index of the list.
     */
    private void showField(int index)
    {
        // The cast holds because fillErrorsList is the only code that fills the list model here.
        ValidationMessage message = (ValidationMessage)errors.get(index);
        // Selects the clicked row explicitly, so it stays marked while the main frame moves to the
        // field.
        list.setSelectedIndex(index);
        // Other messages, or ones without a field link, are only selected.
        if (message instanceof DeclValidationMessage && ((DeclValidationMessage)message).get_fieldReference() != null)
            Session.getMainFrame().navigateTo(((DeclValidationMessage)message).get_fieldReference());
    }
}

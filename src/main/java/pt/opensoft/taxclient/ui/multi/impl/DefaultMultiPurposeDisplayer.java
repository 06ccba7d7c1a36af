/*
 * Holds up to four displayers as cards of a CardLayout and shows one at a time under a bold title.
 * A set method stores its displayer and adds it as a card. A show method switches to the card,
 * sets the title and makes the area visible, resizing the enclosing split pane if needed.
 * setVisible is overridden to fire "visible" so listeners follow every show, hide and close.
 */
package pt.opensoft.taxclient.ui.multi.impl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import pt.opensoft.taxclient.ui.help.HelpDisplayer;
import pt.opensoft.taxclient.ui.help.HelpWizardDisplayer;
import pt.opensoft.taxclient.ui.help.impl.DefaultHelpDisplayer;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.ui.validation.ValidationDisplayer;
import pt.opensoft.taxclient.ui.validation.WarningDisplayer;

/**
 * The area below the quadros that shows one displayer at a time (validation errors, warnings,
 * help, help topics) under a title bar with a close button. Placed in a split pane, it makes room
 * for itself when shown. Visibility changes are told to the listeners as property "visible".
 */
public class DefaultMultiPurposeDisplayer extends JPanel implements MultiPurposeDisplayer
{
    private static final long serialVersionUID = 1L;

    /**
     * Card names used by CardLayout to pick which displayer is showing.
     */
    private static final String WARNING = "warning";
    private static final String HELP_WIZARD = "helpWizard";
    private static final String VALIDATION = "validation";
    private static final String HELP = "help";

    private final CardLayout cards = new CardLayout();
    private final JPanel content = new JPanel(cards);
    private final JLabel title = new JLabel();

    /**
     * Filled only by the set methods. Until a setter is called, its getter returns null.
     */
    private WarningDisplayer warningDisplayer;
    private HelpWizardDisplayer helpWizardDisplayer;
    private ValidationDisplayer validationDisplayer;
    private HelpDisplayer helpDisplayer;

    public DefaultMultiPurposeDisplayer()
    {
        super(new BorderLayout());
        JPanel bar = new JPanel(new BorderLayout());
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        JButton close = new JButton("Fechar");
        close.setToolTipText("Fechar esta área");
        // The close button goes through hideMultiPurposeDisplayer, so closing fires the same
        // "visible" change as any other hide.
        close.addActionListener(e -> hideMultiPurposeDisplayer());
        bar.add(title, BorderLayout.CENTER);
        bar.add(close, BorderLayout.EAST);
        add(bar, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        // The area starts hidden. The constructor's change fires before any listener can be
        // registered.
        setVisible(false);
    }

    private void setCard(String name, Object displayer)
    {
        // Only Components get a card. A displayer that is not a Component is kept for its getter,
        // but it has no card to show, and CardLayout.show ignores an unknown name.
        if (displayer instanceof Component)
            content.add((Component)displayer, name);
    }

    private void show(String card, String text)
    {
        // Switches the card and title first, then calls showMultiPurposeDisplayer so the area
        // becomes visible already showing the right content.
        cards.show(content, card);
        title.setText(text);
        showMultiPurposeDisplayer();
    }

    @Override
    public void setWarningDisplayer(WarningDisplayer warningDisplayer)
    {
        this.warningDisplayer = warningDisplayer;
        setCard(WARNING, warningDisplayer);
    }

    @Override
    public WarningDisplayer getWarningDisplayer()
    {
        return warningDisplayer;
    }

    @Override
    public void showWarningDisplayer()
    {
        show(WARNING, "Avisos");
    }

    @Override
    public void setHelpWizardDisplayer(HelpWizardDisplayer helpWizard)
    {
        this.helpWizardDisplayer = helpWizard;
        setCard(HELP_WIZARD, helpWizard);
    }

    @Override
    public HelpWizardDisplayer getHelpWizardDisplayer()
    {
        return helpWizardDisplayer;
    }

    @Override
    public void showHelpWizardDisplayer()
    {
        show(HELP_WIZARD, "Temas de ajuda");
    }

    @Override
    public void setValidationDisplayer(ValidationDisplayer validationDisplayer)
    {
        this.validationDisplayer = validationDisplayer;
        setCard(VALIDATION, validationDisplayer);
    }

    @Override
    public ValidationDisplayer getValidationDisplayer()
    {
        return validationDisplayer;
    }

    @Override
    public void showValidationDisplayer()
    {
        show(VALIDATION, "Validação");
    }

    @Override
    public void setHelpDisplayer(HelpDisplayer helpDisplayer)
    {
        this.helpDisplayer = helpDisplayer;
        setCard(HELP, helpDisplayer);
    }

    @Override
    public HelpDisplayer createHelpDisplayer()
    {
        // Returns a new, unregistered displayer. It becomes a card only once it is passed to
        // setHelpDisplayer.
        return new DefaultHelpDisplayer();
    }

    @Override
    public HelpDisplayer getHelpDisplayer()
    {
        return helpDisplayer;
    }

    @Override
    public void showHelpDisplayer()
    {
        show(HELP, "Ajuda");
    }

    @Override
    public void hideMultiPurposeDisplayer()
    {
        setVisible(false);
    }

    @Override
    public void showMultiPurposeDisplayer()
    {
        setVisible(true);
        JSplitPane split = getSplitPane();
        // The divider only moves when the area would get less than about 30% of the height. For
        // example, with height 500 and the divider at 400 (above 350), it moves to 60%, row 300.
        // With the divider at 200, it stays.
        if (split != null && split.getDividerLocation() > split.getHeight() * 0.7)
            split.setDividerLocation(0.6);
    }

    @Override
    public void maximizeMultiPurposeDisplayer()
    {
        setVisible(true);
        JSplitPane split = getSplitPane();
        if (split != null)
            split.setDividerLocation(0.1);
    }

    private JSplitPane getSplitPane()
    {
        Container parent = getParent();
        if (parent instanceof JSplitPane)
        {
            // validate lays out the split pane so the component just made visible is accounted for
            // before the height and divider are read.
            parent.validate();
            return (JSplitPane)parent;
        }
        return null;
    }

    @Override
    public void addIsVisibleListener(PropertyChangeListener listener)
    {
        // Listeners registered here receive only the "visible" property.
        addPropertyChangeListener("visible", listener);
    }

    @Override
    public void removeIsVisibleListener(PropertyChangeListener listener)
    {
        removePropertyChangeListener("visible", listener);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // The old value is read before the change, so listeners get a real before-and-after pair.
        boolean old = isVisible();
        super.setVisible(visible);
        // Component.firePropertyChange drops equal booleans, so hiding an area that is already
        // hidden notifies no one.
        firePropertyChange("visible", old, visible);
    }

    @Override
    public boolean isDisplayerVisible()
    {
        return isVisible();
    }
}

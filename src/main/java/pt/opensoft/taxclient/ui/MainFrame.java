package pt.opensoft.taxclient.ui;

import javax.swing.JPanel;

import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;

/**
 * The content of the client's window: navigation, the selected annex's quadros and the
 * multi-purpose area (validation, warnings, help).
 */
public abstract class MainFrame extends JPanel
{
    private static final long serialVersionUID = 1L;

    public abstract MultiPurposeDisplayer getMultiPurposeDisplayer();
}

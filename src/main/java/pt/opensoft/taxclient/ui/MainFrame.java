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

    /**
     * Shows the field of a link such as "aRecibo|7.qQuadro3.fimportancia": selects the annex
     * (Recibo 7), shows the quadro (Quadro3) and puts the focus on the field (importancia). A link
     * may stop at the annex or the quadro.
     */
    public abstract void navigateTo(String fieldReference);
}

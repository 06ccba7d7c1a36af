package pt.prirotia.sire.v2010.gui;

import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

import pt.opensoft.taxclient.gui.SubmitDialog;
import pt.opensoft.taxclient.util.SubmitTaxUtils;

/**
 * Dialogs that a submission to the server may need besides its own.
 */
public class SIRESubmitAuxDialogs
{
    /** "Corrigir": go back and correct the faturas-recibo. */
    public static final int CORRIGIR = 1;

    /** "Continuar": send again and ignore the warnings. */
    public static final int CONTINUAR = 2;

    /**
     * The warnings of the server, with "Continuar" (CONTINUAR: submit anyway) and "Corrigir"
     * (CORRIGIR). Closing the dialog leaves SubmitDialog.NO_ACTION.
     */
    public static SubmitDialog getWarningSubmitDialog(Frame owner, List warnings)
    {
        JPanel panel = SubmitTaxUtils.constructErrorsPanel(
                "O servidor emitiu os seguintes avisos. Pretende continuar?", warnings);
        SubmitDialog dialog = new SubmitDialog(owner, "Avisos", panel);
        dialog.addOption("Continuar", CONTINUAR);
        dialog.addOption("Corrigir", CORRIGIR);
        return dialog;
    }
}

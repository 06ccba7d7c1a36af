/*
 * Runs the dialog that requests a range of invoice-receipts, using SIREObterGamasPanelForm as its
 * input panel. getFirstTimeDialog shows the form in a modal loop until validateInputs accepts it,
 * then buildSubmitUserObject copies the entered NIF and password into the inherited submitUser.
 * validateInputs reads the current session declaration and only accepts a NIF matching each
 * receipt already in it. Once the server answers, constructReceiptPanel lays out the users, year,
 * reception time and the range bounds taken from the response's optional fields.
 */
package pt.prirotia.sire.v2010.actions.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.taxclient.actions.util.pf.PFSubmitPanel;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitDialog;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitReceipt;
import pt.opensoft.taxclient.http.SubmitUser;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.taxclient.util.SubmitTaxUtils;
import pt.opensoft.util.StringUtil;

public class SIREObterGamasDialog extends PortalTaxClientRevampedSubmitDialog {

    /**
     * Keys looked up in the response's optional fields for the first and last number of the
     * granted range.
     */
    private static final String GAMA_INICIO = "GAMA_INICIO";
    private static final String GAMA_FIM = "GAMA_FIM";

    public SIREObterGamasDialog() {

        super(new SIREObterGamasPanelForm());
    }

    @Override
    public void getFirstTimeDialog(boolean firstTime) throws InterruptedException {


        // Only a first-time call clears earlier field values; a repeated call keeps what the user
        // typed before.
        if (firstTime) {
            this.resetFinalFields();
        }

        PFSubmitPanel panel1 = (PFSubmitPanel) constructDialogPanel();
        int response = -1;
        boolean valid = false;
        do {
            response = JOptionPane.showOptionDialog(DialogFactory.getDummyFrame(),
                    panel1, "Obter Gama de Faturas-Recibo",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null,
                    new Object[]{"Obter", "Cancelar"},
                    "Obter");

            // "Obter" is option index 0, which equals OK_OPTION; "Cancelar" (1) or closing the
            // window (-1) take the else branch.
            if (response == JOptionPane.OK_OPTION) {
                // On invalid input validateInputs has already shown its error dialog, so the loop
                // simply shows the form again.
                valid = validateInputs();
                if (valid) {
                    buildSubmitUserObject(panel1);
                }
            } else {
                // Fields are cleared before the InterruptedException so a cancelled request leaves
                // no NIF or password behind.
                resetFinalFields();
                throw new InterruptedException("User cancelled");
            }
        } while (!valid);
    }

    @Override
    public JPanel constructDialogPanel() {
        return super.constructDialogPanel();
    }

    @Override
    protected void buildSubmitUserObject(PFSubmitPanel panel) {
        // The parent fills submitUser first; the lines below then set the NIF and password from
        // this form's fields.
        super.buildSubmitUserObject(panel);
        String temp = ((SIREObterGamasPanelForm) panel).getNifSujPass().getText();
        submitUser.setNifA(temp);
        temp = new String(((SIREObterGamasPanelForm) panel).getPassSujPass().getPassword());
        // Passwords longer than 16 characters are cut to their first 16, e.g. a 20-character entry
        // sends characters 1 to 16 only.
        if (!StringUtil.isEmpty(temp) && temp.length() > 16) {
            submitUser.setPasswordA(temp.substring(0, 16));
        } else {
            submitUser.setPasswordA(temp);
        }
        temp = null;
    }

    @Override
    public void resetFinalFields() {
        super.resetFinalFields();
    }

    @Override
    public boolean validateInputs() {

        SIREObterGamasPanelForm submitPanelForm = (SIREObterGamasPanelForm) panel;

        if (StringUtil.isEmpty(submitPanelForm.getNifSujPass().getText())) {
            DialogFactory.instance().showErrorDialog("Por favor preencha o NIF do Prestador do Servi\u00E7o.");
            return false;
        }

        // When the declaration holds no ReciboModel annexes the loop does nothing and any NIF
        // passes this check.
        List<AnexoModel> recibos = Session.getCurrentDeclaracao().getDeclaracaoModel().getAllAnexosByType(ReciboModel.class);

        // The requested NIF must match the one of the receipts already in the declaration
        for (AnexoModel anexo : recibos) {
            ReciboModel recibo = (ReciboModel) anexo;
            Long nifPrestadorServicos = recibo.getQuadro1().getNifPrestadorServico();
            // The typed NIF is parsed as a Long so it compares by value with the stored Long.
            Long pretendedNIFPrestadorServicos = Long.parseLong(submitPanelForm.getNifSujPass().getText());
            if (!nifPrestadorServicos.equals(pretendedNIFPrestadorServicos)) {
                DialogFactory.instance().showErrorDialog("<html>O NIF para o qual est\u00E1 a tentar obter gama n\u00E3o \u00E9 igual" +
                        " ao da gama actual.<br>Se pretende obter uma gama para este NIF, escolha a op\u00E7\u00E3o novo e obtenha a gama para o NIF indicado.</html>");
                return false;
            }
        }

        if (submitPanelForm.getPassSujPass().getPassword().length == 0) {
            DialogFactory.instance().showErrorDialog("Por favor preencha a password do Prestador do Servi\u00E7o.");
            return false;
        }

        if (StringUtil.isEmpty(submitPanelForm.getNumRecibos().getValue())) {
            DialogFactory.instance().showErrorDialog("Por favor preencha o n\u00FAmero de faturas-recibo a obter para a gama.");
            return false;
        }

        // The count is trimmed before parsing, so surrounding spaces are allowed, but zero is
        // rejected like an empty field.
        if (Integer.parseInt(submitPanelForm.getNumRecibos().getValue().trim()) == 0) {
            DialogFactory.instance().showErrorDialog("Por favor preencha o n\u00FAmero de faturas-recibo a obter para a gama.");
            return false;
        }
        return true;
    }

    @Override
    public JPanel constructReceiptPanel(SubmitResponse response) {

        SubmitReceipt receipt = response.getSubmitReceipt();
        int numberUsers = 0;
        if (receipt.getUsers() != null) {
            numberUsers = receipt.getUsers().size();
        }

        // Rows are the header, one per user, then year, date, range start and range end: with one
        // user that gives 3 + 1 + 2 = 6 rows of two labels each.
        JPanel panel = new JPanel(new GridLayout(3 + numberUsers + 2, 2, 0, 10));

        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        panel.add(new JLabel("<html><b>&nbsp;&nbsp;Pedido de Obten\u00E7\u00E3o de Gama de Faturas-Recibo</b></html>"));
        // Empty label fills the header row's second column so each later label pair lines up as
        // caption and value.
        panel.add(new JLabel(""));

        if (receipt.getUsers() != null) {
            Iterator iter = receipt.getUsers().iterator();
            while (iter.hasNext()) {
                SubmitUser submitUser = (SubmitUser) iter.next();
                panel.add(new JLabel("<html><b>&nbsp;&nbsp;" + getUserDescFromId(submitUser) + ": </b></html>"));
                panel.add(new JLabel(submitUser.getNif()));
            }
        }
        panel.add(new JLabel("<html><b>&nbsp;&nbsp;  Ano do Exerc\u00EDcio:  </b></html>"));
        panel.add(new JLabel(receipt.getYear()));
        panel.add(new JLabel("<html><b>&nbsp;&nbsp;  Data e Hora de Recep\u00E7\u00E3o:  </b></html>"));
        panel.add(new JLabel(receipt.getDate().format()));
        panel.add(new JLabel("<html><b>&nbsp;&nbsp;Gama obtida inicia-se no recibo n\u00BA</b></html>"));
        // The range bounds are shown exactly as the server sent them in the optional fields, with
        // no formatting.
        panel.add(new JLabel(response.getOptionalFields().get(GAMA_INICIO)));
        panel.add(new JLabel("<html><b>&nbsp;&nbsp;Gama obtida termina no recibo n\u00BA</b></html>"));
        panel.add(new JLabel(response.getOptionalFields().get(GAMA_FIM)));

        // The tips grid has three rows but only the success message is added to it.
        JPanel tips = new JPanel(new GridLayout(3, 1));
        tips.add(SubmitTaxUtils.htmlJLabel(
                "Pedido de gama obtido com sucesso", true, 75));

        JPanel fullPanel = new JPanel(new BorderLayout(0, 20));
        fullPanel.add(panel, BorderLayout.NORTH);
        fullPanel.add(tips, BorderLayout.CENTER);

        return fullPanel;


    }

    public String getNumRecibosPorGama() {
        // Reads the count with getText, while validateInputs checks it with getValue.
        return ((SIREObterGamasPanelForm) panel).getNumRecibos().getText();
    }

    @Override
    public String getUserDescFromId(SubmitUser submitUser) {
        // Every user is shown with the same caption, whatever its role in the receipt.
        return "Prestador do Servi\u00e7o";
    }
}

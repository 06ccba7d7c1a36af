package pt.prirotia.sire.v2010.actions;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.components.JNIFTextField;
import pt.opensoft.taxclient.actions.structural.add.multi.AddMultipleAnexoActionBean;
import pt.opensoft.taxclient.actions.structural.add.multi.impl.popup.AddAnexoPopupMenu;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.util.StringUtil;

/**
 * Popup menu for the Add Fatura-Recibo Action on the List of Anexos. Creates a
 * dialog and asks the user for the initial NumRecibo for the Fatura-Recibo
 */
public class AddReciboPopupMenu extends AddAnexoPopupMenu {

	/**
	 * Set once in the constructor and shown as the label text in the dialog built by obtainSubId.
	 */
	private static final long serialVersionUID = -2415792547865038761L;

	private String question;
	/**
	 * Written by obtainSubId and read by postAddAnexo, so obtainSubId must run first for the key
	 * to match the added anexo.
	 */
	private String subId;

	/**
	 * Create a new popup menu for the add Fatura-Recibo Action
	 * 
	 * @param addAnexoM
	 *            type of anexo to be added
	 * @param declM
	 *            current opened declaration
	 * @param question
	 *            question to display in the dialog
	 */
	public AddReciboPopupMenu(final Class<? extends AnexoModel> addAnexoM,
			final DeclaracaoModel declM, final String question) {
		super(addAnexoM, declM, question);
		this.question = question;
	}

	@Override
	public boolean validateSubId(final DeclaracaoModel currentDeclaracaoM,
			final String inputFromDialog) {
		// Accepts only numeric text whose value is at least 1, so "0" is rejected and an error
		// dialog is shown.
		if (StringUtil.isNumeric(inputFromDialog)
				&& Long.valueOf(inputFromDialog) >= 1) {
			return true;
		}
		DialogFactory.instance().showErrorDialog(
				"Número da fatura-recibo inválido.");
		return false;
	}

	/**
	 * Obtain the initial value for the NumRecibo to the added Fatura-Recibo
	 * 
	 * @param currentDeclaracaoM
	 *            Current declaration
	 * @return the typed NumRecibo, marked as OK or as CANCELLED depending on
	 *         the button chosen by the user
	 */
	@Override
	public AddMultipleAnexoActionBean obtainSubId(
			final DeclaracaoModel currentDeclaracaoM) {

		final JPanel inputPanel = new JPanel();
		inputPanel.add(new JLabel(question));

		final JNIFTextField inputDinamic = new JNIFTextField();
		inputDinamic.setColumns(10);
		inputPanel.add(inputDinamic);

		this.requestDeferredFocus(inputDinamic);

		final Object[] buttons = { "OK", "Cancelar" };
		final int result = JOptionPane.showOptionDialog(DialogFactory
				.getDummyFrame(), inputPanel, "Nova Fatura-Recibo",
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				buttons, buttons[0]);

		AddMultipleAnexoActionBean answer;
		// Any result other than index 0 ("OK") is treated as cancel, including "Cancelar" and
		// closing the dialog.
		if (result != 0) {
			answer = new AddMultipleAnexoActionBean(inputDinamic.getText(),
					AddMultipleAnexoActionBean.UserAction.CANCELLED);
		} else {
			answer = new AddMultipleAnexoActionBean(inputDinamic.getText(),
					AddMultipleAnexoActionBean.UserAction.OK);
		}
		// Stored even when the user cancelled.
		this.subId = answer.getSubID();
		return answer;
	}

	@Override
	public final void postAddAnexo(final DeclaracaoModel currentDeclaracaoM) {
		final ReciboModel reciboM = (ReciboModel) currentDeclaracaoM
				.getAnexo(new FormKey(ReciboModel.class, subId));
		// No anexo may exist under this key, for example after a cancel, so nothing is set then.
		if (reciboM != null) {
			// Parses the same text that validateSubId accepted as numeric and at least 1.
			reciboM.getQuadro1().setNumRecibo(Long.valueOf(subId));
		}
	}
}

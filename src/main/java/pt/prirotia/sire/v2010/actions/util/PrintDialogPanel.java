/*
 * A panel with three mutually exclusive radios (selected receipt, all receipts, free choice), a
 * field holding the receipt numbers to print and an economic-print checkbox. Each radio's listener
 * hides or shows the field, clears it and refills it: with the selected annex's sub-id, with the
 * lowest-to-highest range of all receipt sub-ids, or with the selected sub-id as editable text.
 * The field is filled even while hidden, because PrintDialog reads its text in every mode. Values
 * come from the session's current declaration at the moment of each call.
 */
package pt.prirotia.sire.v2010.actions.util;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.util.StringUtil;

public class PrintDialogPanel extends JPanel {

	protected static final String PRINT_TOOLTIP = "Indique o número dos recibos a imprimir separados por vírgulas.";

	/**
	 * Holds the last computed range, e.g. "3-12"; it is only written in the shown code.
	 */
	String allRecibos;

	public PrintDialogPanel() {
		initComponents();
		printables.setToolTipText(PRINT_TOOLTIP);
		reciboRadio.setSelected(true);
		allRadio.setSelected(false);
		escolherRadio.setSelected(false);
		initListeners();
		// The following call clears this text again. PrintDialog refills it through
		// selectAllRadio or initWithSelectedRecibo when it builds the dialog.
		initWithSelectedRecibo();
		setPrintablesPanelVisible(false);
	}

	private void initListeners() {
		// A ChangeListener fires on every model change, rollover and press included, so
		// selectReciboRadio may run several times per click; it only clears and refills the field,
		// so repeats leave the same text.
		reciboRadio.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (reciboRadio.isSelected()) {
					selectReciboRadio();
				}
			}

		});
		allRadio.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (allRadio.isSelected()) {
					selectAllRadio();
				}
			}

		});
		// Only a change of selection applies free entry: a rollover or press of the button already
		// selected would clear the numbers typed.
		escolherRadio.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					selectEscolherRadio();
				}
			}

		});
	}

	/**
	 * Leaves the text untouched when there is no declaration, no selected annex or an empty
	 * sub-id, so after a clear the field stays empty.
	 */
	public void initWithSelectedRecibo() {
		final DeclaracaoPresentationModel presentation = Session.getCurrentDeclaracao();
		if (presentation == null) {
			// declaracao not created
			return;
		}
		final FormKey recibo = presentation.getSelectedAnexo();
		if (recibo == null) {
			// selected anexo not created
			return;
		}
		String numRecibo = recibo.getSubId();
		if (!StringUtil.isEmpty(numRecibo)) {
			printables.setText(numRecibo);
		}
	}

	/**
	 * The range is computed from the receipts of the current declaration on every call, so receipts
	 * added or removed since the last print are counted.
	 */
	private void initWithAllRecibos() {
		final DeclaracaoPresentationModel presentation = Session.getCurrentDeclaracao();
		if (presentation == null) {
			// declaracao not created
			return;
		}
		final SIREModel model = (SIREModel) presentation.getDeclaracaoModel();
		if (model == null) {
			return;
		}
		List<ReciboModel> recibos = model.getAnexoRecibos();

		// The first receipt seeds both bounds and later ones widen them: sub-ids 7, 3, 12 give
		// "3-12". Every sub-id must parse as a long. Numbers in the range with no receipt are
		// later skipped by the print action's matching.
		allRecibos = "";
		Long minRecibo = null;
		Long maxRecibo = null;
		for (ReciboModel recibo : recibos) {
			if (minRecibo == null || maxRecibo == null) {
				if (minRecibo == null)
					minRecibo = Long.parseLong(recibo.getFormKey().getSubId());
				if (maxRecibo == null)
					maxRecibo = minRecibo;
			} else {
				Long temp = Long.parseLong(recibo.getFormKey().getSubId());
				if (temp < minRecibo) {
					minRecibo = temp;
				} else if (temp > maxRecibo) {
					maxRecibo = temp;
				}
			}
		}
		allRecibos = minRecibo.toString() + "-" + maxRecibo.toString();
		printables.setText(allRecibos);
	}

	public JLabel getPrintablesLabel() {
		return printablesLabel;
	}

	public JTextField getPrintables() {
		return printables;
	}

	public JLabel getLabel1() {
		return label1;
	}

	public JRadioButton getReciboRadio() {
		return reciboRadio;
	}

	public JLabel getLabel2() {
		return label2;
	}

	public JRadioButton getAllRadio() {
		return allRadio;
	}

	public JRadioButton getEscolherRadio() {
		return escolherRadio;
	}

	public JLabel getLabel3() {
		return label3;
	}

	/**
	 * Always clears the text, so each select method refills it afterwards.
	 */
	public void setPrintablesPanelVisible(boolean visible) {
		printablesLabel.setVisible(visible);
		printables.setVisible(visible);
		printables.setText(null);
	}

	public void selectReciboRadio() {
		setPrintablesPanelVisible(false);
		initWithSelectedRecibo();
	}

	public void selectAllRadio() {
		setPrintablesPanelVisible(false);
		initWithAllRecibos();
	}

	/**
	 * Free entry starts from the selected receipt's number, which the user can then edit.
	 */
	public void selectEscolherRadio() {
		setPrintablesPanelVisible(true);
		initWithSelectedRecibo();
	}

	public JCheckBox getIsEconomico() {
		return isEconomico;
	}

	public JLabel getLabel4() {
		return label4;
	}

	private void initComponents() {
		label1 = new JLabel();
		reciboRadio = new JRadioButton();
		label2 = new JLabel();
		allRadio = new JRadioButton();
		label3 = new JLabel();
		escolherRadio = new JRadioButton();
		printables = new JTextField();
		printablesLabel = new JLabel();
		label4 = new JLabel();
		isEconomico = new JCheckBox();
		CellConstraints cc = new CellConstraints();

		// Labels sit in column 3, radios in column 5 and the field in column 7 beside the
		// free-choice radio; the hint below it spans rows 8 and 9.
		setLayout(new FormLayout("default, $lcgap, 130dlu, $lcgap, 18dlu, $lcgap, 175dlu, $lcgap, default",
			"3*(default, $lgap), 18dlu, 7dlu, 15dlu, default"));

		// ---- label1 ----
		label1.setText("Imprimir fatura-recibo selecionada");
		label1.setHorizontalAlignment(SwingConstants.RIGHT);
		add(label1, cc.xy(3, 3));
		add(reciboRadio, cc.xy(5, 3));

		// ---- label2 ----
		label2.setText("Imprimir todas");
		label2.setHorizontalAlignment(SwingConstants.RIGHT);
		add(label2, cc.xy(3, 5));
		add(allRadio, cc.xy(5, 5));

		// ---- label3 ----
		label3.setText("Escolher faturas-recibo a imprimir");
		label3.setHorizontalAlignment(SwingConstants.RIGHT);
		add(label3, cc.xy(3, 7));
		add(escolherRadio, cc.xy(5, 7));

		add(printables, cc.xy(7,7));

		// ---- printablesLabel ----
		printablesLabel.setText("N\u00famero das faturas-recibo a imprimir (ex: 100,101,102-110,...)");
		printablesLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
		add(printablesLabel, cc.xywh(7, 8, 1, 2, CellConstraints.CENTER, CellConstraints.TOP));

		// ---- label4 ----
		label4.setText("Impress\u00e3o Econ\u00f3mica");
		add(label4, cc.xywh(3, 9, 1, 2, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		add(isEconomico, cc.xywh(5, 9, 1, 2));

		// The group keeps one radio selected, so choosing one deselects the previous one, and that
		// also fires its change listener.
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(reciboRadio);
		buttonGroup1.add(allRadio);
		buttonGroup1.add(escolherRadio);
	}

	protected JLabel label1;
	protected JRadioButton reciboRadio;
	protected JLabel label2;
	protected JRadioButton allRadio;
	protected JLabel label3;
	protected JRadioButton escolherRadio;
	protected JTextField printables;
	protected JLabel printablesLabel;
	protected JLabel label4;
	protected JCheckBox isEconomico;
}

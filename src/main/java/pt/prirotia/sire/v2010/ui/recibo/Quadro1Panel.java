/*
 * Lays out form section "1" about the service provider: a numbered title panel on top and, below
 * it, a bordered grid of right-aligned labels, each followed by its field. initComponents builds
 * everything in the constructor. The getters and protected fields hand the fields to subclasses
 * and binding code that fill them. The receipt number, date, name and address fields start
 * non-editable, so their values come from code rather than typing; the NIF field and the activity
 * combo box are not locked here.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import pt.opensoft.swing.QuadroTitlePanel;
import pt.opensoft.swing.components.JLimitedTextField;
import pt.opensoft.swing.components.JNIFTextField;

public class Quadro1Panel extends JPanel {
	private QuadroTitlePanel panel1;
	private JPanel contentPanel;
	private JLabel label2;
	private JLimitedTextField numRecibo;
	private JLabel dEmissaoLabel;
	/**
	 * Protected, unlike the other fields, so subclasses can reach the date, name, activity and
	 * address fields directly.
	 */
	protected JTextField demissao;
	private JLabel label1;
	private JNIFTextField nifPrestadorServico;
	private JLabel nomePrestadorServicoLabel;
	protected JTextField nomePrestadorServico;
	private JLabel label3;
	protected JComboBox actExercPrestadorServico;
	private JLabel moradaLabel;
	protected JTextField morada;

	public Quadro1Panel() {
		initComponents();
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public JNIFTextField getNifPrestadorServico() {
		return nifPrestadorServico;
	}

	public JComboBox getActExercPrestadorServico() {
		return actExercPrestadorServico;
	}

	public JLimitedTextField getNumRecibo() {
		return numRecibo;
	}

	public JTextField getDemissao() {
		return demissao;
	}

	public JTextField getMorada() {
		return morada;
	}

	public JTextField getNomePrestadorServico() {
		return nomePrestadorServico;
	}

	private void initComponents() {
		panel1 = new QuadroTitlePanel();
		contentPanel = new JPanel();
		label2 = new JLabel();
		numRecibo = new JLimitedTextField();
		dEmissaoLabel = new JLabel();
		demissao = new JTextField();
		label1 = new JLabel();
		nifPrestadorServico = new JNIFTextField();
		nomePrestadorServicoLabel = new JLabel();
		nomePrestadorServico = new JTextField();
		label3 = new JLabel();
		actExercPrestadorServico = new JComboBox<String>();
		moradaLabel = new JLabel();
		morada = new JTextField();


		// A single CellConstraints is reused for every placement below; each cc.xy or cc.xywh call
		// sets its cell before the add.
		CellConstraints cc = new CellConstraints();
		setLayout(new BorderLayout());

		// ---- panel1 ----
		panel1.setNumber("1");
		panel1.setTitle("Dados do Prestador de Serviços");
		add(panel1, BorderLayout.NORTH);

		contentPanel.setBorder(LineBorder.createBlackLineBorder());
		// Columns 1 and 11 grow to keep the form centered, labels go in column 3 and short fields
		// in column 5 (55dlu). A field spanning 5 columns from column 5 covers columns 5 to 9,
		// that is 55 + 13 + 199dlu plus two gaps. Rows expand to 17: the entries use rows 3, 5, 7,
		// 9, 11 and 13, and row 17 grows to take spare height.
		contentPanel.setLayout(new FormLayout(
				"10dlu:grow, $lcgap, default, $ugap, 55dlu, $lcgap, 13dlu, $lcgap, 199dlu, $lcgap, 7dlu:grow",
				"5dlu, $ugap, 6*(default, $lgap), 3dlu, $lgap, 1dlu:grow"));

		// ---- label2 ----
		label2.setText("N.º Fatura-Recibo");
		label2.setLabelFor(numRecibo);
		label2.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(label2, cc.xy(3, 3));

		// ---- numRecibo ----
		numRecibo.setOnlyNumeric(true);
		// Numeric-only and capped at 15 characters, though it is also made non-editable just
		// below.
		numRecibo.setMaxLength(15);
		numRecibo.setHorizontalAlignment(SwingConstants.RIGHT);
		numRecibo.setEditable(false);
		contentPanel.add(numRecibo, cc.xy(5, 3));

		// ---- dEmissaoLabel ----
		dEmissaoLabel.setText("Data de Emissão");
		dEmissaoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(dEmissaoLabel, cc.xy(3, 5));

		// ---- demissao ----
		demissao.setEditable(false);
		demissao.setHorizontalAlignment(SwingConstants.RIGHT);
		// Besides being non-editable it is disabled, so it takes no focus and renders greyed;
		// numRecibo above is only non-editable.
		demissao.setEnabled(false);
		contentPanel.add(demissao, cc.xy(5, 5));

		// ---- label1 ----
		label1.setText("NIF");
		label1.setLabelFor(nifPrestadorServico);
		label1.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(label1, cc.xy(3, 7));

		// ---- nifPrestadorServico ----
		nifPrestadorServico.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(nifPrestadorServico, cc.xy(5, 7));

		// ---- nomePrestadorServicoLabel ----
		nomePrestadorServicoLabel.setText("Nome Prestador de Serviços");
		nomePrestadorServicoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(nomePrestadorServicoLabel, cc.xy(3, 9));

		// ---- nomePrestadorServico ----
		nomePrestadorServico.setEditable(false);
		nomePrestadorServico.setEnabled(false);
		// Spans columns 5 to 9 so the long name gets the wide field; the activity and address
		// fields use the same span.
		contentPanel.add(nomePrestadorServico, cc.xywh(5, 9, 5, 1));

		// ---- label3 ----
		label3.setText("Atividade Exercida");
		label3.setLabelFor(actExercPrestadorServico);
		label3.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(label3, cc.xy(3, 11));

		// ---- actExercPrestadorServico ----
		actExercPrestadorServico.setBorder(null);
		contentPanel.add(actExercPrestadorServico, cc.xywh(5, 11, 5, 1));

		// ---- moradaLabel ----
		moradaLabel.setText("Estabelecimento Estável/Domicílio fiscal ");
		moradaLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(moradaLabel, cc.xy(3, 13));

		// ---- morada ----
		morada.setEditable(false);
		morada.setEnabled(false);
		contentPanel.add(morada, cc.xywh(5, 13, 5, 1));
		// Added last, filling the CENTER area under the title panel placed in NORTH.
		add(contentPanel, BorderLayout.CENTER);

	}

}

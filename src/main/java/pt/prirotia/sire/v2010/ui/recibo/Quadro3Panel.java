/*
 * Builds the Swing form for the panel numbered 3, titled as the service data. A title strip sits
 * on top and a bordered FormLayout grid below holds a free-text service description and the
 * amount. It also has VAT regime and VAT value, IRS base and withholding choices with the IRS
 * value, stamp duty, the amount received in figures and in words, a 'by way of' choice and the
 * service date. The constructor builds everything through initComponents, and the getters expose
 * the widgets. The VAT-value, IRS-value and amount-received fields start disabled, so their
 * contents can only be set from code.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import pt.opensoft.swing.QuadroTitlePanel;
import pt.opensoft.swing.components.JDate;
import pt.opensoft.swing.components.JMoneyTextField;

public class Quadro3Panel extends JPanel
{
	public Quadro3Panel()
	{
		initComponents();
	}

	public JPanel getContentPanel()
	{
		return contentPanel;
	}

	public JTextArea getServicoPrestado()
	{
		return servicoPrestado;
	}

	public JMoneyTextField getImpostoSelo()
	{
		return impostoSelo;
	}

	public JComboBox getTituloDe()
	{
		return tituloDe;
	}

	public JMoneyTextField getImportanciaRecebida()
	{
		return importanciaRecebida;
	}

	public JMoneyTextField getImportancia()
	{
		return importancia;
	}

	public JMoneyTextField getValorIVA()
	{
		return valorIVA;
	}

	public JComboBox getRegimeIVA()
	{
		return regimeIVA;
	}

	public JComboBox getBaseIncidenciaIRS()
	{
		return baseIncidenciaIRS;
	}

	public JMoneyTextField getValorIRS()
	{
		return valorIRS;
	}

	public JComboBox getRetencaoFonteIRS()
	{
		return retencaoFonteIRS;
	}

	public JDate getDataPrestacaoServico()
	{
		return dataPrestacaoServico;
	}

	public JTextArea getImportanciaRecebidaExtenso()
	{
		return importanciaRecebidaExtenso;
	}

	private void initComponents()
	{
		panel1 = new QuadroTitlePanel();
		contentPanel = new JPanel();
		label1 = new JLabel();
		scrollPane1 = new JScrollPane();
		servicoPrestado = new JTextArea();
		label2 = new JLabel();
		importancia = new JMoneyTextField();
		label3 = new JLabel();
		regimeIVA = new JComboBox<Object>();
		label4 = new JLabel();
		valorIVA = new JMoneyTextField();
		label5 = new JLabel();
		baseIncidenciaIRS = new JComboBox<Object>();
		label6 = new JLabel();
		retencaoFonteIRS = new JComboBox<Object>();
		label7 = new JLabel();
		valorIRS = new JMoneyTextField();
		label8 = new JLabel();
		impostoSelo = new JMoneyTextField();
		label9 = new JLabel();
		importanciaRecebida = new JMoneyTextField();
		importanciaRecebidaExtensoLabel = new JLabel();
		scrollPane2 = new JScrollPane();
		importanciaRecebidaExtenso = new JTextArea();
		label11 = new JLabel();
		tituloDe = new JComboBox<Object>();
		label12 = new JLabel();
		dataPrestacaoServico = new JDate();
		// Reused for every add; each xy or xywh call resets the cell, and FormLayout keeps its own
		// copy.
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setLayout(new BorderLayout());

		//---- panel1 ----
		panel1.setNumber("3");
		panel1.setTitle("Dados do Servi\u00e7o");
		add(panel1, BorderLayout.NORTH);

		//======== contentPanel ========
		{
			contentPanel.setBorder(LineBorder.createBlackLineBorder());
			// Columns: 1 and 15 grow to centre the grid, labels use column 3 (140dlu), left inputs
			// span columns 5 to 9, and right-hand labels and inputs use columns 11 and 13. Rows:
			// content is on odd rows 3 to 19. Row 15 is a fixed 39dlu with top alignment for the
			// amount in words, and the final 1dlu:grow row takes any extra height.
			contentPanel.setLayout(new FormLayout(
					"10dlu:grow, $lcgap, 140dlu, $ugap, 55dlu, $lcgap, 37dlu, $lcgap, 85dlu, $ugap, 55dlu, $ugap, 90dlu, $lcgap, 17dlu:grow",
					"5dlu, $ugap, default, $lgap, default, 3dlu, default, 4dlu, default, $lgap, default, 4dlu, default, $lgap, top:39dlu, 5dlu, 2*(default, $lgap), 1dlu:grow"));

			//---- label1 ----
			label1.setText("Servi\u00e7o Prestado");
			label1.setVerticalAlignment(SwingConstants.TOP);
			label1.setLabelFor(servicoPrestado);
			label1.setHorizontalAlignment(SwingConstants.RIGHT);
			// Row 3 takes its height from the six-row text area beside it, so TOP alignment keeps
			// the label level with the first text line instead of centred.
			contentPanel.add(label1, cc.xywh(3, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

			//======== scrollPane1 ========
			{

				//---- servicoPrestado ----
				servicoPrestado.setRows(6);
				// Long lines wrap instead of scrolling sideways; without word wrapping set, breaks
				// can fall inside a word.
				servicoPrestado.setLineWrap(true);
				servicoPrestado.setTabSize(3);
				scrollPane1.setViewportView(servicoPrestado);
			}
			// Columns 5 to 9 (5 + 5 - 1).
			contentPanel.add(scrollPane1, cc.xywh(5, 3, 5, 1));

			//---- label2 ----
			label2.setText("Import\u00e2ncia");
			label2.setLabelFor(importancia);
			label2.setHorizontalTextPosition(SwingConstants.LEADING);
			label2.setHorizontalAlignment(SwingConstants.RIGHT);
			// Shares the tall row 3 with the service text, so both this label and the amount field
			// are top-aligned in their cells.
			contentPanel.add(label2, cc.xywh(11, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

			//---- importancia ----
			importancia.setColumns(15);
			contentPanel.add(importancia, cc.xywh(13, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

			//---- label3 ----
			label3.setText("Regime de IVA");
			label3.setLabelFor(regimeIVA);
			label3.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label3, cc.xy(3, 5));

			//---- regimeIVA ----
			regimeIVA.setBorder(null);
			contentPanel.add(regimeIVA, cc.xywh(5, 5, 5, 1));

			//---- label4 ----
			label4.setText("Valor de IVA");
			label4.setLabelFor(valorIVA);
			label4.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label4, cc.xy(11, 5));

			//---- valorIVA ----
			valorIVA.setColumns(15);
			// A disabled field takes no user input, so the VAT value shown here only changes when
			// code sets it.
			valorIVA.setEnabled(false);
			contentPanel.add(valorIVA, cc.xy(13, 5));

			//---- label5 ----
			label5.setText("Base de Incid\u00eancia em IRS");
			label5.setLabelFor(baseIncidenciaIRS);
			label5.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label5, cc.xy(3, 7));

			//---- baseIncidenciaIRS ----
			baseIncidenciaIRS.setBorder(null);
			contentPanel.add(baseIncidenciaIRS, cc.xywh(5, 7, 5, 1));

			//---- label6 ----
			label6.setText("Reten\u00e7\u00e3o na fonte de IRS");
			label6.setLabelFor(retencaoFonteIRS);
			label6.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label6, cc.xy(3, 9));

			//---- retencaoFonteIRS ----
			retencaoFonteIRS.setBorder(null);
			contentPanel.add(retencaoFonteIRS, cc.xywh(5, 9, 5, 1));

			//---- label7 ----
			label7.setText("Valor de IRS");
			label7.setLabelFor(valorIRS);
			label7.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label7, cc.xy(11, 9));

			//---- valorIRS ----
			valorIRS.setColumns(15);
			valorIRS.setEnabled(false);
			contentPanel.add(valorIRS, cc.xy(13, 9));

			//---- label8 ----
			label8.setText("Imposto do Selo");
			label8.setLabelFor(impostoSelo);
			label8.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label8, cc.xy(3, 11));

			//---- impostoSelo ----
			impostoSelo.setColumns(15);
			// Columns 5 to 7, narrower than the combos above.
			contentPanel.add(impostoSelo, cc.xywh(5, 11, 3, 1));

			//---- label9 ----
			label9.setText("Import\u00e2ncia Recebida");
			label9.setLabelFor(importanciaRecebida);
			label9.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label9, cc.xy(3, 13));

			//---- importanciaRecebida ----
			importanciaRecebida.setColumns(16);
			// Both non-editable and disabled, so the amount received is shown greyed and can only
			// be set from code.
			importanciaRecebida.setEditable(false);
			importanciaRecebida.setEnabled(false);
			contentPanel.add(importanciaRecebida, cc.xywh(5, 13, 3, 1));

			//---- importanciaRecebidaExtensoLabel ----
			importanciaRecebidaExtensoLabel.setText("Import\u00e2ncia Recebida (por extenso)");
			importanciaRecebidaExtensoLabel.setVerticalAlignment(SwingConstants.TOP);
			importanciaRecebidaExtensoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Row 15 is top-aligned, and TOP text alignment keeps this label on the first line of
			// the text area beside it.
			contentPanel.add(importanciaRecebidaExtensoLabel, cc.xy(3, 15));

			//======== scrollPane2 ========
			{

				//---- importanciaRecebidaExtenso ----
				importanciaRecebidaExtenso.setEditable(false);
				importanciaRecebidaExtenso.setLineWrap(true);
				importanciaRecebidaExtenso.setRows(4);
				scrollPane2.setViewportView(importanciaRecebidaExtenso);
			}
			// Columns 5 to 13, the full input width of the grid.
			contentPanel.add(scrollPane2, cc.xywh(5, 15, 9, 1));

			//---- label11 ----
			label11.setText("A t\u00edtulo de");
			label11.setLabelFor(tituloDe);
			label11.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label11, cc.xy(3, 17));

			//---- tituloDe ----
			tituloDe.setBorder(null);
			contentPanel.add(tituloDe, cc.xywh(5, 17, 5, 1));

			//---- label12 ----
			label12.setText("Data da presta\u00e7\u00e3o do servi\u00e7o");
			label12.setLabelFor(dataPrestacaoServico);
			label12.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(label12, cc.xy(3, 19));
			// The date picker gets no constraints beyond its cell: column 5 of row 19.
			contentPanel.add(dataPrestacaoServico, cc.xy(5, 19));
		}
		add(contentPanel, BorderLayout.CENTER);
	}
	private QuadroTitlePanel    panel1;
	private JPanel              contentPanel;
	private JLabel              label1;
	private JScrollPane         scrollPane1;
	private JTextArea           servicoPrestado;
	private JLabel              label2;
	private JMoneyTextField     importancia;
	private JLabel              label3;
	/**
	 * This VAT combo and the other protected widgets below can be reached by subclasses without
	 * the getters.
	 */
	protected JComboBox         regimeIVA;
	private JLabel              label4;
	private JMoneyTextField     valorIVA;
	private JLabel              label5;
	protected JComboBox         baseIncidenciaIRS;
	private JLabel              label6;
	protected JComboBox         retencaoFonteIRS;
	private JLabel              label7;
	private JMoneyTextField     valorIRS;
	private JLabel              label8;
	private JMoneyTextField     impostoSelo;
	private JLabel              label9;
	private JMoneyTextField     importanciaRecebida;
	private JLabel              importanciaRecebidaExtensoLabel;
	private JScrollPane         scrollPane2;
	/**
	 * Protected, unlike the other text area, so subclasses can write the amount in words directly.
	 */
	protected JTextArea         importanciaRecebidaExtenso;
	private JLabel              label11;
	protected JComboBox         tituloDe;
	private JLabel              label12;
	private JDate               dataPrestacaoServico;


}

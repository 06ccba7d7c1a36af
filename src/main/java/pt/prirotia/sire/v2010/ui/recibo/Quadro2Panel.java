/*
 * Builds the Swing form for the panel numbered 2, titled as the service acquirer's data. A title
 * strip sits on top and a bordered FormLayout grid below holds tax-number, foreign-ID, name,
 * address, country, health-subsystem and beneficiary-number inputs. The constructor creates and
 * places every widget once through initComponents, and the getters are how other code reaches
 * them. No listener, model or validation is attached here. Some label-and-field pairs sit inside
 * their own nested panel, so one setVisible call on that panel hides the whole group.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import pt.opensoft.swing.QuadroTitlePanel;
import pt.opensoft.swing.components.JLimitedTextField;
import pt.opensoft.swing.components.JNIFTextField;

public class Quadro2Panel extends JPanel
{
	public Quadro2Panel()
	{
		// Every field is assigned inside initComponents before the constructor returns, so no
		// getter returns null on a constructed instance.
		initComponents();
	}

	public JPanel getContentPanel()
	{
		return contentPanel;
	}

	public JNIFTextField getNifAdquirenteServico()
	{
		return nifAdquirenteServico;
	}

	public JComboBox getSubsistemaSaude()
	{
		return subsistemaSaude;
	}

	public JLimitedTextField getNumBeneficiario()
	{
		return numBeneficiario;
	}

	public QuadroTitlePanel getPanel1()
	{
		return panel1;
	}

	public JLabel getNifAdquirenteServicoLabel()
	{
		return nifAdquirenteServicoLabel;
	}

	public JPanel getNifEstrangeiroPanel()
	{
		return nifEstrangeiroPanel;
	}

	public JLabel getNifEstrangeiroLabel()
	{
		return nifEstrangeiroLabel;
	}

	public JLimitedTextField getNifEstrangeiro()
	{
		return nifEstrangeiro;
	}

	public JCheckBox getCheckNIFEstrangeiro()
	{
		return checkNIFEstrangeiro;
	}

	public JPanel getPaisPanel()
	{
		return paisPanel;
	}

	public JLabel getPaisLabel()
	{
		return paisLabel;
	}

	public JComboBox getPais()
	{
		return pais;
	}

	public JLabel getSubsistemaSaudeLabel()
	{
		return subsistemaSaudeLabel;
	}

	public JLabel getOutroSubSaudeLabel()
	{
		return outroSubSaudeLabel;
	}

	public JLimitedTextField getOutroSubSaude()
	{
		return outroSubSaude;
	}

	public JLabel getNumBeneficiarioLabel()
	{
		return numBeneficiarioLabel;
	}

	public JPanel getPanel3()
	{
		return panel3;
	}

	public JPanel getNifAdquirentePanel()
	{
		return nifAdquirentePanel;
	}

	public JPanel getNomePanel()
	{
		return nomePanel;
	}

	public JLabel getLabel1()
	{
		return label1;
	}

	public JLimitedTextField getNomeAdquirente()
	{
		return nomeAdquirente;
	}

	public JLabel getAdquirenteEstrangeiroLabel()
	{
		return adquirenteEstrangeiroLabel;
	}

	public JLabel getMoradaAdquirenteLabel()
	{
		return moradaAdquirenteLabel;
	}

	public JLimitedTextField getMoradaAdquirente()
	{
		return moradaAdquirente;
	}

	private void initComponents()
	{
		panel1 = new QuadroTitlePanel();
		contentPanel = new JPanel();
		adquirenteEstrangeiroLabel = new JLabel();
		checkNIFEstrangeiro = new JCheckBox();
		panel3 = new JPanel();
		nifAdquirentePanel = new JPanel();
		nifAdquirenteServicoLabel = new JLabel();
		nifAdquirenteServico = new JNIFTextField();
		nifEstrangeiroPanel = new JPanel();
		nifEstrangeiroLabel = new JLabel();
		nifEstrangeiro = new JLimitedTextField();
		nomePanel = new JPanel();
		label1 = new JLabel();
		nomeAdquirente = new JLimitedTextField();
		moradaAdquirenteLabel = new JLabel();
		moradaAdquirente = new JLimitedTextField();
		paisPanel = new JPanel();
		paisLabel = new JLabel();
		pais = new JComboBox<Object>();
		subsistemaSaudeLabel = new JLabel();
		subsistemaSaude = new JComboBox<Object>();
		outroSubSaudeLabel = new JLabel();
		outroSubSaude = new JLimitedTextField();
		numBeneficiarioLabel = new JLabel();
		numBeneficiario = new JLimitedTextField();
		// One CellConstraints is reused for every add. Each xy or xywh call overwrites its cell
		// and returns the same object, and FormLayout keeps its own copy, so later calls do not
		// move widgets already placed.
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setLayout(new BorderLayout());

		//---- panel1 ----
		panel1.setNumber("2");
		panel1.setTitle("Dados do Adquirente de Servi\u00e7os");
		// BorderLayout gives the title strip its preferred height and hands all remaining space to
		// the content panel added at CENTER.
		add(panel1, BorderLayout.NORTH);

		//======== contentPanel ========
		{
			contentPanel.setBorder(LineBorder.createBlackLineBorder());
			// Odd columns hold content and even ones are gaps. Columns 1 and 17 grow and split any
			// extra width, which keeps the grid roughly centred. Labels go in column 3 (125dlu)
			// and inputs start at column 5. Rows 5 to 9 are the five default rows for the NIF
			// block, name, address, country and health subsystem. Row 10 is a 3dlu spacer, row 11
			// holds the beneficiary number, and the last 13dlu:grow row absorbs extra height.
			contentPanel.setLayout(new FormLayout(
					"10dlu:grow, $lcgap, 125dlu, $ugap, 55dlu, $lcgap, 35dlu, $lcgap, 6dlu, $ugap, 51dlu, $ugap, 18dlu, $lcgap, 167dlu, $lcgap, 13dlu:grow",
					"5dlu, $ugap, default, $lgap, 5*(default), 3dlu, default, $lgap, 13dlu:grow"));

			//---- adquirenteEstrangeiroLabel ----
			adquirenteEstrangeiroLabel.setText("Adquirente Estrangeiro");
			adquirenteEstrangeiroLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Row 3 is the first content row: the label sits in the label column and the checkbox
			// beside it in column 5.
			contentPanel.add(adquirenteEstrangeiroLabel, cc.xy(3, 3));

			//---- checkNIFEstrangeiro ----
			checkNIFEstrangeiro.setVerticalAlignment(SwingConstants.TOP);
			contentPanel.add(checkNIFEstrangeiro, cc.xy(5, 3));

			//======== panel3 ========
			{
				// Each NIF sub-panel starts with a 125dlu label column, the same width as
				// contentPanel's column 3, so their labels line up with the labels placed directly
				// in the grid.
				panel3.setLayout(new FormLayout(
						"277dlu, $lcgap, 3dlu",		// columns
						"2*(default)"));	// rows

				//======== nifAdquirentePanel ========
				{
					// The leading $lgap row leaves a small gap above the NIF line, which is why
					// the label and field go in row 2.
					nifAdquirentePanel.setLayout(new FormLayout(
							"125dlu, $ugap, 55dlu",
							"$lgap, default"));

					//---- nifAdquirenteServicoLabel ----
					nifAdquirenteServicoLabel.setText("NIF");
					// Linking the label to the field lets assistive technology announce it and
					// lets a label mnemonic move focus to the field.
					nifAdquirenteServicoLabel.setLabelFor(nifAdquirenteServico);
					nifAdquirenteServicoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					nifAdquirentePanel.add(nifAdquirenteServicoLabel, cc.xy(1, 2));

					//---- nifAdquirenteServico ----
					nifAdquirenteServico.setHorizontalAlignment(SwingConstants.RIGHT);
					nifAdquirentePanel.add(nifAdquirenteServico, cc.xy(3, 2));
				}
				panel3.add(nifAdquirentePanel, cc.xywh(1, 1, 2, 1));

				//======== nifEstrangeiroPanel ========
				{
					nifEstrangeiroPanel.setLayout(new FormLayout(
							"125dlu, $ugap, 141dlu",
							"default, $lgap"));

					//---- nifEstrangeiroLabel ----
					nifEstrangeiroLabel.setText("<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;NIF Estrangeiro/Outro<br>Documento de Identificação</html>");
					// JLabel lays out HTML text left-aligned inside its block, and
					// setHorizontalAlignment only moves the whole block. The leading non-breaking
					// spaces push the shorter first line towards the right edge of the longer
					// second line.
					nifEstrangeiroLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					nifEstrangeiroPanel.add(nifEstrangeiroLabel, cc.xy(1, 1));

					//---- nifEstrangeiro ----
					nifEstrangeiro.setMaxLength(30);
					nifEstrangeiroPanel.add(nifEstrangeiro, cc.xy(3, 1));
				}
				panel3.add(nifEstrangeiroPanel, cc.xy(1, 2));
			}
			// xywh(3, 5, 11, 1) covers columns 3 to 13 (3 + 11 - 1) of row 5.
			contentPanel.add(panel3, cc.xywh(3, 5, 11, 1));

			//======== nomePanel ========
			{
				// Same 125dlu label column as the other nested panels; the 357dlu field column
				// makes the name the widest input.
				nomePanel.setLayout(new FormLayout(
						"125dlu, $ugap, 357dlu",
						"default, $lgap"));

				//---- label1 ----
				label1.setText("Nome");
				label1.setHorizontalAlignment(SwingConstants.RIGHT);
				nomePanel.add(label1, cc.xy(1, 1));

				//---- nomeAdquirente ----
				nomeAdquirente.setMaxLength(160);
				nomePanel.add(nomeAdquirente, cc.xy(3, 1));
			}
			// Spans columns 3 to 15, so the name row reaches the same right edge as the address
			// field below.
			contentPanel.add(nomePanel, cc.xywh(3, 6, 13, 1));

			//---- moradaAdquirenteLabel ----
			moradaAdquirenteLabel.setText("Morada");
			moradaAdquirenteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(moradaAdquirenteLabel, cc.xy(3, 7));

			//---- moradaAdquirente ----
			moradaAdquirente.setMaxLength(160);
			// Columns 5 to 15. This label and field are not wrapped in a panel, so hiding the
			// address means hiding both widgets one by one.
			contentPanel.add(moradaAdquirente, cc.xywh(5, 7, 11, 1));

			//======== paisPanel ========
			{
				paisPanel.setLayout(new FormLayout(
						"125dlu, $ugap, 127dlu",
						"default, $lgap"));

				//---- paisLabel ----
				paisLabel.setText("Pa\u00eds");
				paisLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				paisPanel.add(paisLabel, cc.xy(1, 1));
				paisPanel.add(pais, cc.xy(3, 1));
			}
			contentPanel.add(paisPanel, cc.xywh(3, 8, 11, 1));

			//---- subsistemaSaudeLabel ----
			subsistemaSaudeLabel.setText("Subsistema de sa\u00fade");
			subsistemaSaudeLabel.setLabelFor(subsistemaSaude);
			subsistemaSaudeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(subsistemaSaudeLabel, cc.xy(3, 9));

			//---- subsistemaSaude ----
			subsistemaSaude.setBorder(null);
			// Columns 5 to 9 (5 + 5 - 1), which leaves columns 11 to 15 of row 9 for the 'other
			// subsystem' label and field.
			contentPanel.add(subsistemaSaude, cc.xywh(5, 9, 5, 1));

			//---- outroSubSaudeLabel ----
			outroSubSaudeLabel.setText("Indique qual");
			outroSubSaudeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(outroSubSaudeLabel, cc.xy(11, 9));

			//---- outroSubSaude ----
			outroSubSaude.setMaxLength(30);
			contentPanel.add(outroSubSaude, cc.xywh(13, 9, 3, 1));

			//---- numBeneficiarioLabel ----
			numBeneficiarioLabel.setText("N.\u00ba de Benefici\u00e1rio");
			numBeneficiarioLabel.setLabelFor(numBeneficiario);
			numBeneficiarioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Row 11 comes after the 3dlu spacer in row 10, which sets the beneficiary line
			// slightly apart from the five rows above.
			contentPanel.add(numBeneficiarioLabel, cc.xy(3, 11));

			//---- numBeneficiario ----
			numBeneficiario.setMaxLength(21);
			contentPanel.add(numBeneficiario, cc.xywh(5, 11, 5, 1));
		}
		add(contentPanel, BorderLayout.CENTER);
	}
	private QuadroTitlePanel      panel1;
	private JPanel                contentPanel;
	private JLabel                adquirenteEstrangeiroLabel;
	private JCheckBox             checkNIFEstrangeiro;
	private JPanel                panel3;
	private JPanel                nifAdquirentePanel;
	private JLabel                nifAdquirenteServicoLabel;
	private JNIFTextField         nifAdquirenteServico;
	private JPanel                nifEstrangeiroPanel;
	private JLabel                nifEstrangeiroLabel;
	private JLimitedTextField     nifEstrangeiro;
	private JPanel                nomePanel;
	private JLabel                label1;
	private JLimitedTextField     nomeAdquirente;
	private JLabel                moradaAdquirenteLabel;
	private JLimitedTextField     moradaAdquirente;
	private JPanel                paisPanel;
	private JLabel                paisLabel;
	private JComboBox pais;
	private JLabel                subsistemaSaudeLabel;
	/**
	 * Protected, unlike its neighbours, so subclasses can reach this combo without the getter.
	 */
	protected JComboBox subsistemaSaude;
	private JLabel                outroSubSaudeLabel;
	private JLimitedTextField     outroSubSaude;
	private JLabel                numBeneficiarioLabel;
	private JLimitedTextField     numBeneficiario;


}

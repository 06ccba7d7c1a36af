package pt.opensoft.taxclient.actions.util.pf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel of a portal submission: the taxpayer's NIF and password. Subclasses that lay out their own
 * fields use the no-arg constructor and return their fields from getNifSujPass and
 * getPassSujPass.
 */
public class PFSubmitPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextField nifSujPass;
	private JPasswordField passSujPass;

	/**
	 * Builds no component: the subclass sets its own layout and fields.
	 */
	public PFSubmitPanel() {
	}

	/**
	 * Builds the default panel: the NIF and the password, each with its label.
	 *
	 * @param nifEditable false when the program fills the NIF and the user may not change it
	 */
	public PFSubmitPanel(boolean nifEditable) {
		super(new GridBagLayout());
		nifSujPass = new JTextField(9);
		nifSujPass.setEditable(nifEditable);
		passSujPass = new JPasswordField(16);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 0;
		c.gridy = 0;
		add(new JLabel(getTextSujPass(), SwingConstants.RIGHT), c);
		c.gridy = 1;
		add(new JLabel(getTextPassSujPass(), SwingConstants.RIGHT), c);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		c.gridy = 0;
		add(nifSujPass, c);
		c.gridy = 1;
		add(passSujPass, c);
	}

	public JTextField getNifSujPass() {
		return nifSujPass;
	}

	public JPasswordField getPassSujPass() {
		return passSujPass;
	}

	/** The label of the NIF field. */
	protected String getTextSujPass() {
		return "NIF:";
	}

	/** The label of the password field. */
	protected String getTextPassSujPass() {
		return "Senha:";
	}
}

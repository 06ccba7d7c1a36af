/*
 * Builds a fixed Swing frame for the start section: a title bar at the top (BorderLayout.NORTH)
 * and a black-bordered centre panel whose single form cell holds `superPanel`. The constructor
 * builds everything through `initComponents`, and the getters expose the three parts so subclasses
 * can fill `superPanel` with their own content.
 */
package pt.prirotia.sire.v2010.ui.rosto;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import pt.opensoft.swing.QuadroTitlePanel;

public class QuadroInicioPanel extends JPanel {

	protected QuadroTitlePanel quadroTitlePanel1;
	protected JPanel panel1;
	protected JPanel superPanel;

	public QuadroInicioPanel() {
		initComponents();
	}

	public JPanel getSuperPanel() {
		return superPanel;
	}

	public QuadroTitlePanel getQuadroTitlePanel1() {
		return quadroTitlePanel1;
	}

	public JPanel getPanel1() {
		return panel1;
	}

	private void initComponents() {

		quadroTitlePanel1 = new QuadroTitlePanel();
		panel1 = new JPanel();
		superPanel = new JPanel();

		CellConstraints cc = new CellConstraints();

		// Passing null clears any explicitly set minimum and preferred size, so Swing computes
		// both from the BorderLayout contents.
		setMinimumSize(null);
		setPreferredSize(null);
		setLayout(new BorderLayout());

		// QuadroTitle Panel
		quadroTitlePanel1.setTitle("Atenção");
		quadroTitlePanel1.setNumber("Início");
		add(quadroTitlePanel1, BorderLayout.NORTH);

		// Center Panel
		panel1.setBorder(LineBorder.createBlackLineBorder());
		// One glue column and one row that is at least 100 dialog units tall and takes any extra
		// height, so the only cell stretches with the panel.
		panel1.setLayout(new FormLayout("$glue", "100dlu:grow"));

		// SuperPanel
		superPanel.setMaximumSize(new Dimension(1024,1024));
		superPanel.setMinimumSize(new Dimension(800,600));
		superPanel.setLayout(new BorderLayout());

		// Puts `superPanel` into that single cell at column 1, row 1.
		panel1.add(superPanel, cc.xy(1, 1));
		add(panel1, BorderLayout.CENTER);
	}
}

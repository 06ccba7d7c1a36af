/*
 * Shows an "about" panel laid out with JGoodies FormLayout. The top row pairs a small icon with
 * the application name, a bordered box stacks a large logo, the version, the date and an
 * authorship image, and a close button sits below. initComponents builds everything with
 * placeholder texts. The constructor then writes its arguments into the version, date and name
 * labels and makes the button close the enclosing dialog.
 */
package pt.prirotia.sire.v2010.ui.help;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class AboutPanel extends JPanel {
	private JSplitPane splitPane1;
	private JLabel label5;
	private JLabel label6;
	private JPanel panel1;
	private JLabel label1;
	private JLabel label3;
	private JLabel label7;
	private JLabel label4;
	private JLabel label9;
	private JButton button1;

		
	/**
	 * Cria sumario da aplicacao, ou seja informa dados como versao, data versao e autoria
	 */
	public AboutPanel(String AppVersion, String AppVersionDate, String AppName) {
		// Must run first, because the labels set below stay null until initComponents creates
		// them.
		initComponents();

		// Overwrites the placeholders; a null AppVersion would show as "Versão null" through
		// string concatenation.
		label3.setText("Versão " + AppVersion);
		label7.setText(AppVersionDate);
		label6.setText(AppName);

		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes only the nearest enclosing JDialog; if no ancestor is a dialog, cont
				// reaches null and the click has no effect.
				Container cont = getParent();

				// procura o JDialog que contem o painel e fecha-o
				while (  cont  != null) {
					if (cont instanceof JDialog) {
						((JDialog)cont).dispose();
						break;
					}
					cont = cont.getParent();
				} 
			}
		});
		
	}

	private void initComponents() {
		splitPane1 = new JSplitPane();
		label5 = new JLabel();
		label6 = new JLabel();
		panel1 = new JPanel();
		label1 = new JLabel();
		label3 = new JLabel();
		label7 = new JLabel();
		label4 = new JLabel();
		label9 = new JLabel();
		button1 = new JButton();

		//======== this ========
		CellConstraints cc = new CellConstraints();
		// Content goes in column 3 between the edge columns: the title row at row 3, panel1 at row
		// 7 with a fixed 154dlu height, and the button at row 9, while row 5 stays empty.
		setLayout(new FormLayout(
			"[7dlu,pref], $lcgap, default, $lcgap, [7dlu,pref]",
			"[5dlu,pref], $lgap, default, $lgap, min, $lgap, 154dlu, [7dlu,pref], default, [7dlu,pref]"));

		//======== splitPane1 ========
		{
			splitPane1.setBorder(null);
			// With no border and a zero-width divider, the split pane only holds the icon on the
			// left and the name on the right in one row.
			splitPane1.setDividerSize(0);

			//---- label5 ----
			label5.setIcon(new ImageIcon(getClass().getResource("/icons-small/icon.png")));
			label5.setHorizontalAlignment(SwingConstants.LEFT);
			splitPane1.setLeftComponent(label5);

			//---- label6 ----
			label6.setText("Nome do Modelo");
			label6.setHorizontalAlignment(SwingConstants.RIGHT);
			label6.setFont(new Font("Tahoma", Font.BOLD, 14));
			label6.setForeground(SystemColor.textHighlight);
			splitPane1.setRightComponent(label6);
		}
		add(splitPane1, cc.xy(3, 3));

		//======== panel1 ========
		{
			panel1.setBorder(LineBorder.createBlackLineBorder());
			// Rows expand to 15: edge row 1, default rows 3, 5, 7, 9 and 11 with gaps between, row
			// 13 after a 3dlu gap, and edge row 15. The items use rows 3, 5, 7, 11 and 13 of the
			// centered column 5, leaving row 9 empty.
			panel1.setLayout(new FormLayout(
				 "default, $lcgap, [20dlu,pref], $lcgap, center:default, $lcgap, [20dlu,pref], $lcgap, default",
					"[7dlu,pref], 5*($lgap, default), 3dlu, default, 4dlu, [7dlu,pref]"));

			//---- label1 ----
			label1.setIcon(new ImageIcon(getClass().getResource("/icons/BigLogo.png")));
			panel1.add(label1, cc.xy(5, 3));

			//---- label3 ----
			label3.setText("Vers\u00e3o");
			label3.setFont(new Font("Tahoma", Font.PLAIN, 12));
			panel1.add(label3, cc.xywh(5, 5, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

			//---- label7 ----
			label7.setText("data versao");
			label7.setFont(new Font("Tahoma", Font.PLAIN, 12));
			panel1.add(label7, cc.xywh(5, 7, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

			//---- label4 ----
			label4.setText("Autoria:");
			label4.setFont(new Font("Tahoma", Font.PLAIN, 12));
			panel1.add(label4, cc.xywh(5, 11, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

			//---- label9 ----
			label9.setIcon(new ImageIcon(getClass().getResource("/icons/autoria.png")));
			panel1.add(label9, cc.xy(5, 13));
		}
		add(panel1, cc.xy(3, 7));

		//---- button1 ----
		button1.setAction(null);
		button1.setText("Fechar");
		add(button1, cc.xywh(3, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
	}

}

package pt.opensoft.taxclient.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog of a submission that asks the user how to go on: each button closes it and
 * records its action, read afterwards with getActionPerfomed.
 */
public class SubmitDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** No button was pressed: the dialog was closed. */
	public static final int NO_ACTION = 0;

	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
	private int actionPerfomed = NO_ACTION;

	public SubmitDialog(Frame owner, String title, JComponent content) {
		super(owner, title, true);
		JPanel contentPane = new JPanel(new BorderLayout(0, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(content, BorderLayout.CENTER);
		contentPane.add(buttons, BorderLayout.SOUTH);
		setContentPane(contentPane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Adds a button that closes the dialog with the given action.
	 */
	public void addOption(String text, final int action) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerfomed = action;
				dispose();
			}
		});
		buttons.add(button);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			actionPerfomed = NO_ACTION;
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	/** The action of the button that closed the dialog, or NO_ACTION. */
	public int getActionPerfomed() {
		return actionPerfomed;
	}
}

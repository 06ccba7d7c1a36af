/*
 * Text field for an hours-and-minutes time, where a LeftAlignMaskDocumentController shows the
 * digits through the "##:##" mask and holds the bare digits as content. getText, getValue and copy
 * all give those bare digits, not the masked display. An input verifier pads short entries with
 * zeros and checks them as a time, turning the text red when it fails. Both setText and focus loss
 * fire a "value" property change, with _lastValue serving as the old value.
 */
package pt.opensoft.swing.components;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;

import pt.opensoft.swing.base.filters.DocumentController;
import pt.opensoft.swing.base.filters.LeftAlignMaskDocumentController;
import pt.opensoft.util.InvalidDate;
import pt.opensoft.util.Time;

public class JTimeTextField extends JTextField implements FocusListener {
	private static final long serialVersionUID = 7375279298665542339L;
	public static final String TIME_MASK = "##:##";
	public static final String TIME_PLACEHOLDER = "__:__";

	private DocumentController controller = new LeftAlignMaskDocumentController(TIME_MASK, TIME_PLACEHOLDER, this, 4);
	private String _lastValue;

	public JTimeTextField() {
		((AbstractDocument) this.getDocument()).setDocumentFilter(this.controller.getDocumentFilter());
		this.setNavigationFilter(this.controller.getNavigationFilter());
		// The mask has 5 characters, so 4 is passed here, and the setColumns override adds one
		// back, giving 5 columns.
		this.setColumns(JTimeTextField.TIME_MASK.length() - 1);
		this.setHorizontalAlignment(JTextField.RIGHT);
		this.setMinimumSize(this.getPreferredSize());
		this.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				try {
					String time = JTimeTextField.this.controller.getPureContent();
					// The red error colour is cleared before the check, which paints it red again if the
					// time is not valid.
					JTimeTextField.this.setForeground(UIManager.getColor("TextField.foreground"));
					// Zeros go on the right, so "9" becomes "9000", read as 90:00, and "123"
					// becomes "1230", read as 12:30.
					while (time.length() < 4) {
						time = time.concat("0");
					}
					// The padded digits are written back before the check, so they stay in the
					// field whether the check passes or fails.
					JTimeTextField.this.controller.setPureContent(time);
					time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":00";
					// The object is discarded, and only the InvalidDate thrown by the constructor
					// matters.
					new Time(time);
					return true;
				} catch (InvalidDate e) {
					String s = JTimeTextField.this.controller.getPureContent();
					JTimeTextField.this.controller.setPureContent("");
					JTimeTextField.this.controller.setPureContent(s);
					JTimeTextField.this.setForeground(Color.RED);
					JTimeTextField.this.repaint();
					// A false result makes Swing keep focus in this field until the verifier
					// accepts the content.
					return false;
				}
			}
		});
		this.addFocusListener(this);
	}

	public String getValue() {
		return this.controller.getPureContent();
	}

	public void setValue(String s) {
		if (s == null) {
			return;
		}
		this.controller.setPureContent(s);
	}

	@Override
	public String getText() {
		return this.getValue();
	}

	@Override
	public void setText(String s) {
		super.setText(s);
		// Listeners get the text without colons, so "12:30" becomes "1230", which matches the bare
		// digits that getValue and focusLost report.
		s = s.replaceAll(":", "");
		this.firePropertyChange("value", this._lastValue, s);
		this._lastValue = s;
	}

	@Override
	public void setColumns(int columns) {
		super.setColumns(columns + 1);
	}

	/** Copy the content to the system clypboard */
	@Override
	public void copy() {
		JTextField jTextField = new JTextField(this.controller.getPureContent());
		jTextField.selectAll();
		jTextField.copy();
	}

	@Override
	public void focusGained(FocusEvent e) {
		/* Does nothing */
	}

	@Override
	public void focusLost(FocusEvent e) {
		this.firePropertyChange("value", this._lastValue, this.getValue());
		this._lastValue = this.getValue();
	}
}

/*
 * Text field for a value in two parts, a numerator and a denominator, whose typed input is limited
 * by a QuotaParteDocumentFilter built from the two part sizes. On each focus loss it publishes the
 * checked text as a "value" property change. It keeps the last published value as the old value
 * for the next change.
 */
package pt.opensoft.swing.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import pt.opensoft.swing.base.filters.QuotaParteDocumentFilter;
import pt.opensoft.util.StringUtil;

public class JQuotaParteTextField extends JTextField implements FocusListener {
	private static final long serialVersionUID = -252694593154290979L;
	public int ALPHA_DEFAULT_SIZE;
	private int numerador;
	private int denominador;
	private String _lastValue;

	public JQuotaParteTextField(int numerador, int denominador) {
		// The length limit is both part sizes plus one more character, so sizes 3 and 2 give 6.
		ALPHA_DEFAULT_SIZE = numerador + denominador + 1;
		this.numerador = numerador;
		this.denominador = denominador;
		((AbstractDocument) this.getDocument()).setDocumentFilter(new QuotaParteDocumentFilter(ALPHA_DEFAULT_SIZE, numerador, denominador));
		this.setHorizontalAlignment(JTextField.RIGHT);
		this.setMinimumSize(this.getPreferredSize());
		this.addFocusListener(this);
	}

	public String getValue() {
		// Empty text and text that fails the filter's check both come back as null, so listeners
		// may receive null.
		if (!StringUtil.isEmpty(this.getText()) && QuotaParteDocumentFilter.validateQuotaParte(this.getText(), this.numerador, this.denominador)) {
			return this.getText();
		} else {
			return null;
		}
	}

	public void setValue(String value) {
		if (value == null)
			return;
		this.setText(value);
	}

	/** Copy the content to the system clypboard */
	@Override
	public void copy() {
		// A throwaway field holding the whole text is copied, so the full value reaches the
		// clipboard whatever is selected here.
		JTextField jTextField = new JTextField(this.getText());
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

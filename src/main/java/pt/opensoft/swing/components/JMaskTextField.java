/*
 * Masked text field in which a mask controller supplies both the document filter and the
 * navigation filter and keeps the unmasked "pure content". getValue, getText and copy all return
 * that pure content. The field holds exactly one controller, and every method casts it according
 * to the isNIB flag chosen in the constructor. Each insertion, removal and focus loss fires a
 * bound "value" change against the last reported pure content.
 */
package pt.opensoft.swing.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import pt.opensoft.swing.base.filters.LeftAlignMaskDocumentController;
import pt.opensoft.swing.base.filters.RightAlignMaskDocumentController;

/**
 * Text field whose input is filtered by a mask. NIB masks use a left-align
 * controller, all other masks a right-align controller.
 */
public class JMaskTextField extends JTextField implements FocusListener, DocumentListener
{
    private static final long serialVersionUID = -3822067689774062697L;

    public static final String SUFIX = "";

    /**
     * Holds either a LeftAlignMaskDocumentController or a RightAlignMaskDocumentController; its
     * type must match isNIB, because every cast relies on it.
     */
    Object controller;

    /**
     * The mask used to format the input.
     */
    String mask = null;

    private String _lastValue;

    private boolean isNIB;

    /**
     * 
     * @param mask the mask used to format the input
     * @param placeholders the position holders of the mask
     */
    public JMaskTextField(String mask, String placeholders)
    {
        this(mask, placeholders, false);
    }

    /**
     * 
     * @param mask the mask used to format the input
     * @param placeholders the position holders of the mask
     * @param isNIB indicates if the mask is a NIB mask
     */
    public JMaskTextField(String mask, String placeholders, boolean isNIB)
    {
        // mask and isNIB are stored first because the setColumns override below reads both.
        this.mask = mask;
        this.isNIB = isNIB;

        if(isNIB)
        {
            this.controller = new LeftAlignMaskDocumentController(mask, placeholders, this, mask.length());
            ((AbstractDocument)getDocument()).setDocumentFilter(((LeftAlignMaskDocumentController)controller).getDocumentFilter());
            setNavigationFilter(((LeftAlignMaskDocumentController)controller).getNavigationFilter());
            // The controller size becomes the mask length without dots, while the override still
            // sets the visible columns to the full mask length; for a mask "99.99" the controller
            // gets 4 and the field shows 5 columns.
            setColumns(mask.replace(".", "").length());
            setHorizontalAlignment(SwingConstants.LEFT);
            setMinimumSize(getPreferredSize());
        }
        else
        {
            // Masks with more than 16 placeholders are refused before any controller is made.
            if(placeholders.length() > 16)
            {
                throw new RuntimeException("O tamanho da máscara excede o limite máximo permitido. (actual: " + placeholders.length() + ", max: 16");
            }

            this.controller = new RightAlignMaskDocumentController(mask, placeholders, SUFIX, this, placeholders.length(), false);
            ((AbstractDocument)getDocument()).setDocumentFilter(((RightAlignMaskDocumentController)controller).getDocumentFilter());
            setNavigationFilter(((RightAlignMaskDocumentController)controller).getNavigationFilter());
            setColumns(placeholders.length());
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        this.addFocusListener(this);
        getDocument().addDocumentListener(this);
    }

    public String getValue()
    {
        String out = "";
        if(isNIB)
        {
            out = ((LeftAlignMaskDocumentController)controller).getPureContent();
        }
        else
        {
            out = ((RightAlignMaskDocumentController)controller).getPureContent();
        }
        return out;
    }

    public void setValue(String s)
    {
        // NIB values have their dots stripped before reaching the controller, as setText does.
        if(isNIB)
        {
            ((LeftAlignMaskDocumentController)controller).setPureContent(s.replace(".", ""));
        }
        else
        {
            ((RightAlignMaskDocumentController)controller).setPureContent(s);
        }
    }

    @Override
    public void setText(String s)
    {
        if(isNIB)
        {
            super.setText(s.replace(".", ""));
        }
        else
        {
            super.setText(s);
        }
    }

    @Override
    public String getText()
    {
        // Returns the controller's pure content rather than the document text; for NIB masks any
        // dots are removed as well.
        if(isNIB)
        {
            return getValue().replace(".", "");
        }

        return getValue();
    }

    @Override
    public void setColumns(int columns)
    {
        // The requested count goes to the controller as its size, while the component itself
        // always uses the mask length as its column count.
        if(isNIB)
        {
            ((LeftAlignMaskDocumentController)controller).setSize(columns);
        }
        else
        {
            ((RightAlignMaskDocumentController)controller).setSize(columns);
        }
        super.setColumns(mask.length());
    }

    public void copy()
    {
        JTextField jTextField;

        if(isNIB)
        {
            jTextField = new JTextField(((LeftAlignMaskDocumentController)controller).getPureContent());
        }
        else
        {
            jTextField = new JTextField(((RightAlignMaskDocumentController)controller).getPureContent());
        }
        jTextField.selectAll();
        jTextField.copy();
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        // Nothing to do here...
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Focus loss fires too, though after the document events it usually finds the value
        // already reported, so no event is sent.
        firePropertyChange("value", _lastValue, getValue());
        _lastValue = getValue();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        // Nothing to do here...
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Fires on every edit so listeners follow typing; the stored last value means unchanged
        // content produces no event.
        firePropertyChange("value", _lastValue, getValue());
        _lastValue = getValue();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        firePropertyChange("value", _lastValue, getValue());
        _lastValue = getValue();

    }

}

/*
 * List cell renderer that keeps the default look of a list cell, selection colours included. For a
 * ValidationMessage, it replaces the text with the message's formatted text, converted by
 * StringUtil.toHtml.
 */
package pt.opensoft.taxclient.ui.validation;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.jgoodies.validation.ValidationMessage;

import pt.opensoft.taxclient.app.ErrorsParameters;
import pt.opensoft.util.StringUtil;

/**
 * Renders a validation message in a list as its text. Holds the errors parameters that give the
 * texts of the message codes.
 */
public class ErrorValidationRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every renderer instance shares the last value passed to setParameters.
     */
    private static ErrorsParameters parameters;

    public static void setParameters(ErrorsParameters errorsParameters)
    {
        parameters = errorsParameters;
    }

    public static ErrorsParameters getParameters()
    {
        return parameters;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // super runs first to apply colours, font and border. Values that are not
        // ValidationMessage keep the text super gave them.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ValidationMessage)
        {
            setText("<html>" + StringUtil.toHtml(((ValidationMessage)value).formattedText()) + "</html>");
        }
        return this;
    }
}

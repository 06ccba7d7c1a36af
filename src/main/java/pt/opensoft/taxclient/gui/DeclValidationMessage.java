package pt.opensoft.taxclient.gui;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.message.AbstractValidationMessage;

import pt.opensoft.taxclient.app.ErrorsParameters;
import pt.opensoft.taxclient.ui.validation.ErrorValidationRenderer;

/**
 * A validation error of a declaration: its code (e.g. "i.56") and the link of the field it refers to
 * (e.g. "aRecibo|7.qQuadro3.fimportancia", also its key). Its text is the code's text in the
 * errors parameters given to ErrorValidationRenderer.
 */
public class DeclValidationMessage extends AbstractValidationMessage
{
    private static final long serialVersionUID = 1L;

    private final String code;
    private final String fieldReference;

    public DeclValidationMessage(String code)
    {
        this(code, null, null);
    }

    /**
     * The fields to highlight, as the validators name them, are not kept: the displayer goes to the
     * field of the reference.
     */
    public DeclValidationMessage(String code, String fieldReference, String[] fieldsToHighlight)
    {
        super(code, Severity.ERROR, fieldReference);
        this.code = code;
        this.fieldReference = fieldReference;
    }

    public String get_code()
    {
        return code;
    }

    public String get_fieldReference()
    {
        return fieldReference;
    }

    /**
     * The text of the code, or the code itself when no text is known.
     */
    @Override
    public String formattedText()
    {
        ErrorsParameters parameters = ErrorValidationRenderer.getParameters();
        String text = parameters == null ? null : parameters.getMessage(code);
        return text == null ? code : text;
    }
}

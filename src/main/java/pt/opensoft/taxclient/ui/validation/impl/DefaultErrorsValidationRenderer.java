/*
 * Groups each error under the annex its field link names when the declaration still has that
 * annex. getFormKey parses the annex part of a link. getErrorsTitle fills in the error count for
 * the list's heading.
 */
package pt.opensoft.taxclient.ui.validation.impl;

import java.awt.Component;

import javax.swing.JList;

import com.jgoodies.validation.ValidationMessage;

import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.ui.validation.ErrorValidationRenderer;
import pt.opensoft.util.StringUtil;

/**
 * Renders the errors of a declaration, each preceded by the annex it belongs to (e.g. "Recibo 7")
 * or, when it belongs to none, by DECL_ERRORS_TITLE. ERRORS_TITLE heads the list, @VALUE standing
 * for the number of errors.
 */
public class DefaultErrorsValidationRenderer extends ErrorValidationRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Public, non-final fields, so a caller can change the texts of this instance.
     */
    public String DECL_ERRORS_TITLE = "Erros da declaração";

    public String ERRORS_TITLE = "Foram detectados @VALUE erros no preenchimento da declaração";

    protected final DeclaracaoModel model;

    public DefaultErrorsValidationRenderer(DeclaracaoModel model)
    {
        this.model = model;
    }

    public String getErrorsTitle(int count)
    {
        // Every "@VALUE" is replaced. For example, a count of 3 gives "Foram detectados 3 erros no
        // preenchimento da declaração".
        return ERRORS_TITLE.replace("@VALUE", String.valueOf(count));
    }

    /**
     * The annex of a link ("aRecibo|7.qQuadro3.f..." gives Recibo 7), or null.
     */
    public static FormKey getFormKey(String fieldReference)
    {
        // Only a link starting with "a" names an annex. Any other link gives null.
        if (fieldReference == null || !fieldReference.startsWith("a"))
            return null;
        // For example, "aRecibo|7.qQuadro3.fimportancia" splits on "." to give "aRecibo|7", and
        // dropping the "a" leaves "Recibo|7".
        String anexo = fieldReference.split("\\.")[0].substring(1);
        int bar = anexo.indexOf('|');
        // "Recibo|7" has its bar at 6, giving FormKey("Recibo", "7"). A link such as
        // "aRosto.qQuadro1" has no bar and gives FormKey("Rosto", null).
        return bar < 0 ? new FormKey(anexo, null) : new FormKey(anexo.substring(0, bar), anexo.substring(bar + 1));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ValidationMessage)
        {
            String group = DECL_ERRORS_TITLE;
            if (value instanceof DeclValidationMessage)
            {
                FormKey key = getFormKey(((DeclValidationMessage)value).get_fieldReference());
                // The annex name is used only when the link has a sub-identifier and the model
                // still holds that annex. Otherwise the message stays under DECL_ERRORS_TITLE.
                if (key != null && key.getSubId() != null && model.getAnexo(key) != null)
                    group = key.getId() + " " + key.getSubId();
            }
            setText("<html><b>" + StringUtil.toHtml(group) + "</b>: "
                    + StringUtil.toHtml(((ValidationMessage)value).formattedText()) + "</html>");
        }
        return this;
    }
}

/*
 * Error renderer that keeps the default behaviour and only replaces the two heading texts, one for
 * general declaration errors and one for errors in the invoice-receipts.
 */
package pt.opensoft.taxclient.ui.layout.impl;

import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.ui.validation.impl.DefaultErrorsValidationRenderer;

public class SireErrorsValidationRenderer extends DefaultErrorsValidationRenderer
{
    public SireErrorsValidationRenderer(DeclaracaoModel model)
    {
        super(model);
        // Assigned after the superclass constructor has run, so any value it gave these inherited
        // fields is overwritten.
        DECL_ERRORS_TITLE = "Erros Gerais";
        ERRORS_TITLE = "Foram detectados @VALUE erros no preenchimento das faturas-recibo";
    }
}

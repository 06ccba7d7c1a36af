/*
 * Holds the bound `QuadroInicio` model for the start panel and leaves binding to subclasses
 * through the abstract `setModel`.
 */
package pt.prirotia.sire.v2010.ui.rosto;

import pt.prirotia.sire.v2010.model.rosto.QuadroInicio;
import pt.opensoft.taxclient.ui.IBindablePanel;

public abstract class QuadroInicioPanelBase extends QuadroInicioPanel implements IBindablePanel<QuadroInicio> {
    private static final long serialVersionUID = 1L;
    protected QuadroInicio model;

    @Override
    public abstract void setModel(QuadroInicio model);

    @Override
    public QuadroInicio getModel() {
        return model;
    }

    public QuadroInicioPanelBase(QuadroInicio model) {
        super();
        // This calls the subclass override before the subclass's own field initializers and
        // constructor body have run.
        setModel(model);
    }

}

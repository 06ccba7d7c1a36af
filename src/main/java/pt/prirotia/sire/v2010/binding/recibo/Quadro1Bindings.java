/*
 * Binds a Quadro1 model to its panel. The base bindings run first, then doExtraBindings, which
 * does nothing here.
 */
package pt.prirotia.sire.v2010.binding.recibo;

import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.ui.recibo.Quadro1PanelExtension;

public class Quadro1Bindings extends Quadro1BindingsBase
{
	//=========================================================================
    //
    //        Methods
    //
    //=========================================================================

    /**
     * Do the UI bindings
     *
     * @param model   The model
     * @param panel The panel extension
     */
    public static void doBindings(Quadro1 model, Quadro1PanelExtension panel)
    {
        // The base call releases any earlier adapter, binds every field and enables each one
        // according to Session.isEditable().
        Quadro1BindingsBase.doBindings(model, panel);
        doExtraBindings(panel, model);
    }

    public static void doExtraBindings(Quadro1PanelExtension panel, Quadro1 model)
    {
    	
    }
}

/*
 * Binds a QuadroInicio model to its panel: the base class's bindings run first, then the
 * extra-bindings hook.
 */
package pt.prirotia.sire.v2010.binding.rosto;

import pt.prirotia.sire.v2010.model.rosto.QuadroInicio;
import pt.prirotia.sire.v2010.ui.rosto.QuadroInicioPanelExtension;

public class QuadroInicioBindings extends QuadroInicioBindingsBase{

	public QuadroInicioBindings() {
	}
	
	public static void doBindings(QuadroInicio model, QuadroInicioPanelExtension panel) {
		QuadroInicioBindingsBase.doBindings(model, panel);
		// Runs after the base bindings; doExtraBindings has an empty body, so nothing is added
		// here.
		doExtraBindings(panel, model);
	}
	
    public static void doExtraBindings(QuadroInicioPanelExtension panel, QuadroInicio model){
    }	
}

package pt.prirotia.sire.v2010.binding.rosto;

import pt.prirotia.sire.v2010.model.rosto.QuadroInicio;
import pt.prirotia.sire.v2010.ui.rosto.QuadroInicioPanelExtension;

/**
 * QuadroInicio has no fields, so its panel has nothing to bind: the panel only shows the Rosto
 * notice. The model and panel last given are kept, like the other quadros' bindings do.
 */
public class QuadroInicioBindingsBase
{
    protected static QuadroInicio model = null;

    protected static QuadroInicioPanelExtension panelExtension = null;

    public static void doBindings(QuadroInicio quadroInicio, QuadroInicioPanelExtension panel)
    {
        model = quadroInicio;
        panelExtension = panel;
    }
}

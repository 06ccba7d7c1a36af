package pt.prirotia.sire.v2010.binding.rosto;

import pt.prirotia.sire.v2010.model.rosto.QuadroInicio;
import pt.prirotia.sire.v2010.ui.rosto.QuadroInicioPanelExtension;

/**
 * QuadroInicio has no fields, so its panel has nothing to bind: the panel only shows the Rosto
 * notice.
 */
public class QuadroInicioBindingsBase
{
    public static void doBindings(QuadroInicio quadroInicio, QuadroInicioPanelExtension panel)
    {
    }
}

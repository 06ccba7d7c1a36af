/*
 * Quadro model base whose only addition is the string link constant for this quadro.
 */
package pt.prirotia.sire.v2010.model.rosto;

import pt.opensoft.taxclient.model.QuadroModel;

public class QuadroInicioBase extends QuadroModel
{

	public static final String QUADROINICIO_LINK = "aRosto.qQuadroInicio";
}

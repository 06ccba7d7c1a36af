/*
 * Adds no members; the link constant and all behaviour come from QuadroInicioBase.
 */
package pt.prirotia.sire.v2010.model.rosto;

public class QuadroInicio extends QuadroInicioBase {
	
}

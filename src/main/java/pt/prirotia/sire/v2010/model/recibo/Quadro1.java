/*
 * Concrete class for receipt table 1; all behaviour comes from Quadro1Base.
 */
package pt.prirotia.sire.v2010.model.recibo;

public class Quadro1 extends Quadro1Base {
}

/*
 * Adds to Quadro2Base a ReciboModel reference, stored and returned unchanged.
 */
package pt.prirotia.sire.v2010.model.recibo;

public class Quadro2 extends Quadro2Base {
    protected ReciboModel pai;

    public void setPai(ReciboModel model)
    {
        this.pai = model;
    }

    public ReciboModel getPai()
    {
        return this.pai;
    }
}

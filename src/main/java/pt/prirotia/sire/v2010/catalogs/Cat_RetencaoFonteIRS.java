/*
 * Exposes a withholding catalog entry as an ICatalogItem: the code is the value, the description
 * is the label and toString text, and the rate parses to a double.
 */
package pt.prirotia.sire.v2010.catalogs;

import pt.opensoft.swing.model.catalogs.ICatalogItem;

public class Cat_RetencaoFonteIRS extends Cat_RetencaoFonteIRSBase implements ICatalogItem
{
	public Cat_RetencaoFonteIRS(String codigo, String descricao, String taxa)
	{
		super(codigo, descricao, taxa);
	}

	@Override
	public String getDescription()
	{
		return super.getDescricao();
	}

	public Cat_RetencaoFonteIRS(){}

	@Override
	public String getValue()
	{
		return super.getCodigo();
	}

    @Override
    public String toString()
    {
    	return getDescription();
    }

    public double getTaxaAsDouble(){
    	// Parses taxa on each call; for example "0.25" gives 0.25, non-numeric text throws
    	// NumberFormatException, and null throws NullPointerException.
    	return Double.parseDouble(getTaxa());
    }

}

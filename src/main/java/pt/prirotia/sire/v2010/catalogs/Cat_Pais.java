/*
 * Adapts an entry of its base class to ICatalogItem: the code is the value, and the description is
 * both the text and toString.
 */
package pt.prirotia.sire.v2010.catalogs;

import pt.opensoft.swing.model.catalogs.ICatalogItem;

public class Cat_Pais extends Cat_PaisBase implements ICatalogItem
{
	@Override
	public String getValue()
	{
		return super.getCodigo();
	}

	@Override
	public String getDescription()
	{
		return super.getDescricao();
	}

	@Override
	public String toString()
	{
		return getDescription();
	}
}

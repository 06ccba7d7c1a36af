/*
 * Adapts an entry of its base class, built from a code and a description, to ICatalogItem, with
 * the code as its value.
 */
package pt.prirotia.sire.v2010.catalogs;

import pt.opensoft.swing.model.catalogs.ICatalogItem;

public class Cat_SubsistemaSaude extends Cat_SubsistemaSaudeBase implements ICatalogItem
{
	public Cat_SubsistemaSaude(String codigo, String descricao)
	{
		super(codigo, descricao);
	}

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
		// A list or combo that renders items by toString shows this description, not the code.
		return getDescription();
	}
}

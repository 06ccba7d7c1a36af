/*
 * Adapts an entry of its base class, made from a code and a description, to ICatalogItem: the code
 * is the value.
 */
package pt.prirotia.sire.v2010.catalogs;

import pt.opensoft.swing.model.catalogs.ICatalogItem;

public class Cat_TituloDe extends Cat_TituloDeBase implements ICatalogItem
{
	public Cat_TituloDe(String codigo, String descricao)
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
		// Rendering by toString shows the description, as getDescription returns it.
		return getDescription();
	}
}

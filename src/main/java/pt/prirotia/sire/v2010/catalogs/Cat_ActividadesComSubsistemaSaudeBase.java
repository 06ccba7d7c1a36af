package pt.prirotia.sire.v2010.catalogs;

import pt.opensoft.taxclient.persistence.Type;

/** 
 * Tipo para armazenar dados em catálogo  do tipo Cat_ActividadesComSubsistemaSaude
 */
public class Cat_ActividadesComSubsistemaSaudeBase
{
	/**
	 * Both properties start as null and stay null until the full constructor or a setter fills
	 * them.
	 */
	private String codigo;
	private String descricao;

	/**
	 * Leaves both properties null so they can be filled later through the setters.
	 */
	public Cat_ActividadesComSubsistemaSaudeBase()
	{
	}

	/**
	 * Construtor completo.
	 * 
	 * @param codigo
	 * @param descricao
	 */
	public Cat_ActividadesComSubsistemaSaudeBase(String codigo, String descricao)
	{
		// Stores both values exactly as given, without checking for null or empty values.
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * 	 		Get method for property codigo.
	 * 	 		 
	 * 	 		 
	 * 
	 * @return Returns the codigo.
	 */
	public String getCodigo()
	{
	    return codigo;
	}

	/**
	 * 	 		Set method for property codigo.
	 * 	 		 
	 * 	 		 
	 * 
	 * @param codigo
	 */
	@Type(Type.TYPE.CAMPO)
	public void setCodigo(String codigo)
	{
	    // Only the setters carry the CAMPO type marker. Keep it on any new setter that should be
	    // treated the same way.
	    this.codigo = codigo;
	}

	/**
	 * 	 		Get method for property descricao.
	 * 	 		 
	 * 	 		 
	 * 
	 * @return Returns the descricao.
	 */
	public String getDescricao()
	{
	    return descricao;
	}

	/**
	 * 	 		Set method for property descricao.
	 * 	 		 
	 * 	 		 
	 * 
	 * @param descricao
	 */
	@Type(Type.TYPE.CAMPO)
	public void setDescricao(String descricao)
	{
	    this.descricao = descricao;
	}

}

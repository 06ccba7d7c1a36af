package pt.prirotia.sire.v2010.catalogs;

import pt.opensoft.taxclient.persistence.Type;

/** 
 * Tipo para armazenar dados em catálogo  do tipo Cat_RetencaoFonteIRS
 */
public class Cat_RetencaoFonteIRSBase
{
	/**
	 * The rate is kept as text. Only the subclass converts it to a number.
	 */
	private String codigo;
	private String descricao;
	private String taxa;

	/**
	 * Leaves all three properties null. A null rate then makes the numeric rate accessor in the
	 * subclass throw.
	 */
	public Cat_RetencaoFonteIRSBase()
	{
	}

	/**
	 * Construtor completo.
	 * 
	 * @param codigo
	 * @param descricao
	 * @param taxa
	 */
	public Cat_RetencaoFonteIRSBase(String codigo, String descricao, String taxa)
	{
		// Stores the values exactly as given. The rate is not checked here, so a bad rate only
		// fails when it is converted.
		this.codigo = codigo;
		this.descricao = descricao;
		this.taxa = taxa;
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
	    // The subclass returns this as the catalog value.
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
	    // The subclass returns this as the description and as the toString text.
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

	/**
	 * 	 		Get method for property taxa.
	 * 	 		 
	 * 	 		 
	 * 
	 * @return Returns the taxa.
	 */
	public String getTaxa()
	{
	    return taxa;
	}

	/**
	 * 	 		Set method for property taxa.
	 * 	 		 
	 * 	 		 
	 * 
	 * @param taxa
	 */
	@Type(Type.TYPE.CAMPO)
	public void setTaxa(String taxa)
	{
	    // Only the setters carry the CAMPO type marker. Keep it on any new setter that should be
	    // treated the same way.
	    this.taxa = taxa;
	}

}

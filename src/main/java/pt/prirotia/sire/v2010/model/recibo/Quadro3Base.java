package pt.prirotia.sire.v2010.model.recibo;

import pt.opensoft.taxclient.model.QuadroModel;
import pt.opensoft.taxclient.persistence.Catalog;
import pt.opensoft.taxclient.persistence.FractionDigits;
import pt.opensoft.taxclient.persistence.Type;
import pt.opensoft.taxclient.persistence.Type.TYPE;
import pt.opensoft.taxclient.util.HashCodeUtil;
import pt.opensoft.util.Date;

/**
 * Field values of quadro 3 of the Recibo form. Each field has a *_LINK constant, built as
 * QUADRO3_LINK plus ".f" plus the property name, and a property-name constant that its setter
 * passes to firePropertyChange. ReciboModel keys its dirty tracking by that name, so the constant
 * and the field name must stay identical.
 */
public class Quadro3Base extends QuadroModel
{
	/**
	 * Prefix of every field link in this quadro. ReciboModel.getLink later inserts the form subId
	 * after the "aRecibo" part, e.g. "aRecibo|2.qQuadro3.fimportancia".
	 */
	public static final String QUADRO3_LINK = "aRecibo.qQuadro3";
	
	/* Recibo Quadro 3 fields - beginning */
	
	/* Field: Recibo.Q3.1 Designação campo 1 */
	public static final String SERVICOPRESTADO_LINK = "aRecibo.qQuadro3.fservicoPrestado";
	public static final String SERVICOPRESTADO = "servicoPrestado";
	/**
	 * A text field set to null or to an empty String is removed from ReciboModel's dirty set, the
	 * same as a null amount.
	 */
	private String servicoPrestado;
	
	/* Field: Recibo.Q3.2 Importância campo 2 */
	public static final String IMPORTANCIA_LINK = "aRecibo.qQuadro3.fimportancia";
	public static final String IMPORTANCIA = "importancia";
	/**
	 * Amount fields are Long, so null means not filled in and is distinct from zero. A zero amount
	 * still marks the recibo dirty, while null clears that field from the dirty set.
	 */
	private Long importancia;
	
	/* Field: Recibo.Q3.3 Regime de IVA campo 3 */
	public static final String REGIMEIVA_LINK = "aRecibo.qQuadro3.fregimeIVA";
	public static final String REGIMEIVA = "regimeIVA";
	private String regimeIVA;
	
	/* Field: Recibo.Q3.4 Valor do IVA campo 4 */
	public static final String VALORIVA_LINK = "aRecibo.qQuadro3.fvalorIVA";
	public static final String VALORIVA = "valorIVA";
	private Long valorIVA;
	
	/* Field: Recibo.Q3.5 Base de Incidência de IRS campo 5 */
	public static final String BASEINCIDENCIAIRS_LINK = "aRecibo.qQuadro3.fbaseIncidenciaIRS";
	public static final String BASEINCIDENCIAIRS = "baseIncidenciaIRS";
	private String baseIncidenciaIRS;
	
	/* Field: Recibo.Q3.6 Retenção na Fonte de IRS campo 6 */
	public static final String RETENCAOFONTEIRS_LINK = "aRecibo.qQuadro3.fretencaoFonteIRS";
	public static final String RETENCAOFONTEIRS = "retencaoFonteIRS";
	private String retencaoFonteIRS;
	
	/* Field: Recibo.Q3.7 Valor do IRS campo 7 */
	public static final String VALORIRS_LINK = "aRecibo.qQuadro3.fvalorIRS";
	public static final String VALORIRS = "valorIRS";
	private Long valorIRS;
	
	/* Field: Recibo.Q3.8 Imposto de Selo campo 8 */
	public static final String IMPOSTOSELO_LINK = "aRecibo.qQuadro3.fimpostoSelo";
	public static final String IMPOSTOSELO = "impostoSelo";
	private Long impostoSelo;
	
	/* Field: Recibo.Q3.9 Importância recebida campo 9 */
	public static final String IMPORTANCIARECEBIDA_LINK = "aRecibo.qQuadro3.fimportanciaRecebida";
	public static final String IMPORTANCIARECEBIDA = "importanciaRecebida";
	private Long importanciaRecebida;
	
	/* Field: Recibo.Q3.10 Importância por extenso campo 10 */
	public static final String IMPORTANCIARECEBIDAEXTENSO_LINK = "aRecibo.qQuadro3.fimportanciaRecebidaExtenso";
	public static final String IMPORTANCIARECEBIDAEXTENSO = "importanciaRecebidaExtenso";
	private String importanciaRecebidaExtenso;
	
	/* Field: Recibo.Q3.11 Titulo de campo 11 */
	public static final String TITULODE_LINK = "aRecibo.qQuadro3.ftituloDe";
	public static final String TITULODE = "tituloDe";
	private String tituloDe;
	
	/* Field: Recibo.Q3.12 Data da prestação do serviço campo 12 */
	public static final String DATAPRESTACAOSERVICO_LINK = "aRecibo.qQuadro3.fdataPrestacaoServico";
	public static final String DATAPRESTACAOSERVICO = "dataPrestacaoServico";
	/**
	 * This is pt.opensoft.util.Date, not java.util.Date, so callers must pass that type.
	 */
	private Date dataPrestacaoServico;
	
	/* Recibo Quadro 3 fields - end */
	
	
	/* Field: Recibo.Q3.1 Designação campo 1 */
	@Type(TYPE.CAMPO)
	public String getServicoPrestado() {
		return servicoPrestado;
	}
	
	/* Field: Recibo.Q3.1 Designação campo 1 */
	@Type(TYPE.CAMPO)
	public void setServicoPrestado(String servicoPrestado) {
		String oldValue = this.servicoPrestado;
		this.servicoPrestado = servicoPrestado; 
		// The event is fired after the assignment so that a listener calling the getter sees the
		// new value. Old and new values are both passed for listeners that compare them.
		firePropertyChange(SERVICOPRESTADO, oldValue, this.servicoPrestado);
	}
	
	/* Field: Recibo.Q3.2 Importância campo 2 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public Long getImportancia() {
		// @FractionDigits(2) is repeated on getter and setter for every amount field; keep both in
		// step when adding one.
		return importancia;
	}
	
	/* Field: Recibo.Q3.2 Importância campo 2 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public void setImportancia(Long importancia) {
		Long oldValue = this.importancia;
		this.importancia = importancia; 
		firePropertyChange(IMPORTANCIA, oldValue, this.importancia);
	}
	
	/* Field: Recibo.Q3.3 Regime de IVA campo 3 */
	@Type(TYPE.CAMPO)
	@Catalog("Cat_RegimeIVA")
	public String getRegimeIVA() {
		// The @Catalog name is declared on the getter only; the setter stores whatever String it
		// is given.
		return regimeIVA;
	}
	
	/* Field: Recibo.Q3.3 Regime de IVA campo 3 */
	@Type(TYPE.CAMPO)
	public void setRegimeIVA(String regimeIVA) {
		String oldValue = this.regimeIVA;
		this.regimeIVA = regimeIVA; 
		firePropertyChange(REGIMEIVA, oldValue, this.regimeIVA);
	}
	
	/* Field: Recibo.Q3.4 Valor do IVA campo 4 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public Long getValorIVA() {
		return valorIVA;
	}
	
	/* Field: Recibo.Q3.4 Valor do IVA campo 4 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public void setValorIVA(Long valorIVA) {
		Long oldValue = this.valorIVA;
		this.valorIVA = valorIVA; 
		firePropertyChange(VALORIVA, oldValue, this.valorIVA);
	}
	
	/* Field: Recibo.Q3.5 Base de Incidência de IRS campo 5 */
	@Type(TYPE.CAMPO)
	@Catalog("Cat_BaseIncidenciaIRS")
	public String getBaseIncidenciaIRS() {
		return baseIncidenciaIRS;
	}
	
	/* Field: Recibo.Q3.5 Base de Incidência de IRS campo 5 */
	@Type(TYPE.CAMPO)
	public void setBaseIncidenciaIRS(String baseIncidenciaIRS) {
		String oldValue = this.baseIncidenciaIRS;
		this.baseIncidenciaIRS = baseIncidenciaIRS; 
		firePropertyChange(BASEINCIDENCIAIRS, oldValue, this.baseIncidenciaIRS);
	}
	
	/* Field: Recibo.Q3.6 Retenção na Fonte de IRS campo 6 */
	@Type(TYPE.CAMPO)
	@Catalog("Cat_RetencaoFonteIRS")
	public String getRetencaoFonteIRS() {
		return retencaoFonteIRS;
	}
	
	/* Field: Recibo.Q3.6 Retenção na Fonte de IRS campo 6 */
	@Type(TYPE.CAMPO)
	public void setRetencaoFonteIRS(String retencaoFonteIRS) {
		String oldValue = this.retencaoFonteIRS;
		this.retencaoFonteIRS = retencaoFonteIRS; 
		firePropertyChange(RETENCAOFONTEIRS, oldValue, this.retencaoFonteIRS);
	}
	
	/* Field: Recibo.Q3.7 Valor do IRS campo 7 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public Long getValorIRS() {
		return valorIRS;
	}
	
	/* Field: Recibo.Q3.7 Valor do IRS campo 7 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public void setValorIRS(Long valorIRS) {
		Long oldValue = this.valorIRS;
		this.valorIRS = valorIRS; 
		firePropertyChange(VALORIRS, oldValue, this.valorIRS);
	}
	
	/* Field: Recibo.Q3.8 Imposto de Selo campo 8 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public Long getImpostoSelo() {
		return impostoSelo;
	}

	/* Field: Recibo.Q3.8 Imposto de Selo campo 8 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public void setImpostoSelo(Long impostoSelo) {
		Long oldValue = this.impostoSelo;
		this.impostoSelo = impostoSelo; 
		firePropertyChange(IMPOSTOSELO, oldValue, this.impostoSelo);
	}
	
	/* Field: Recibo.Q3.9 Importância recebida campo 9 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public Long getImportanciaRecebida() {
		return importanciaRecebida;
	}
	
	/* Field: Recibo.Q3.9 Importância recebida campo 9 */
	@Type(TYPE.CAMPO)
	@FractionDigits(2)
	public void setImportanciaRecebida(Long importanciaRecebida) {
		Long oldValue = this.importanciaRecebida;
		this.importanciaRecebida = importanciaRecebida; 
		firePropertyChange(IMPORTANCIARECEBIDA, oldValue, this.importanciaRecebida);
	}
	
	/* Field: Recibo.Q3.10 Importância por extenso campo 10 */
	@Type(TYPE.CAMPO)
	public String getImportanciaRecebidaExtenso() {
		return importanciaRecebidaExtenso;
	}
	
	/* Field: Recibo.Q3.10 Importância por extenso campo 10 */
	@Type(TYPE.CAMPO)
	public void setImportanciaRecebidaExtenso(String importanciaRecebidaExtenso) {
		String oldValue = this.importanciaRecebidaExtenso;
		this.importanciaRecebidaExtenso = importanciaRecebidaExtenso; 
		firePropertyChange(IMPORTANCIARECEBIDAEXTENSO, oldValue, this.importanciaRecebidaExtenso);
	}
	
	/* Field: Recibo.Q3.11 Titulo de campo 11 */
	@Type(TYPE.CAMPO)
	@Catalog("Cat_TituloDe")
	public String getTituloDe() {
		return tituloDe;
	}
	
	/* Field: Recibo.Q3.11 Titulo de campo 11 */
	@Type(TYPE.CAMPO)
	public void setTituloDe(String tituloDe) {
		String oldValue = this.tituloDe;
		this.tituloDe = tituloDe; 
		firePropertyChange(TITULODE, oldValue, this.tituloDe);
	}
	
	/* Field: Recibo.Q3.12 Data da prestação do serviço campo 12 */
	@Type(TYPE.CAMPO)
	public Date getDataPrestacaoServico() {
		return dataPrestacaoServico;
	}
	
	/* Field: Recibo.Q3.12 Data da prestação do serviço campo 12 */
	@Type(TYPE.CAMPO)
	public void setDataPrestacaoServico(Date dataPrestacaoServico) {
		Date oldValue = this.dataPrestacaoServico;
		this.dataPrestacaoServico = dataPrestacaoServico; 
		firePropertyChange(DATAPRESTACAOSERVICO, oldValue, this.dataPrestacaoServico);
	}
	
	/**
	 * Folds every field, in declaration order, into a seed of 23, so a new field must be added
	 * here too. All fields are mutable, so the hash changes after any setter runs. An instance
	 * must not be changed while it is held as a key in a hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		int result = 23;
		
		result = HashCodeUtil.hash(result, servicoPrestado);
		result = HashCodeUtil.hash(result, importancia);
		result = HashCodeUtil.hash(result, regimeIVA);
		result = HashCodeUtil.hash(result, valorIVA);
		result = HashCodeUtil.hash(result, baseIncidenciaIRS);
		result = HashCodeUtil.hash(result, retencaoFonteIRS);
		result = HashCodeUtil.hash(result, valorIRS);
		result = HashCodeUtil.hash(result, impostoSelo);
		result = HashCodeUtil.hash(result, importanciaRecebida);
		result = HashCodeUtil.hash(result, importanciaRecebidaExtenso);
		result = HashCodeUtil.hash(result, tituloDe);
		result = HashCodeUtil.hash(result, dataPrestacaoServico);
		
		return result;
	}
}

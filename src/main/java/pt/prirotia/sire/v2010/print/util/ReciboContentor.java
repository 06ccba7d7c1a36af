/*
 * Flattens one receipt model into the display strings and images that a receipt report reads
 * through the getters. The constructor does all the work once. It pulls values from quadros 1 to 3
 * of the model and turns catalog codes into descriptions through CatalogManager. It converts cent
 * amounts into grouped two-decimal text and loads the logo, watermark, line and optional
 * background images as resources. Empty or missing model values become empty strings rather than
 * null.
 */
package pt.prirotia.sire.v2010.print.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JRRenderable;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.catalogs.Cat_Actividades;
import pt.prirotia.sire.v2010.catalogs.Cat_Pais;
import pt.prirotia.sire.v2010.catalogs.Cat_RegimeIVA;
import pt.prirotia.sire.v2010.catalogs.Cat_RetencaoFonteIRS;
import pt.prirotia.sire.v2010.catalogs.Cat_SubsistemaSaude;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.Titulos;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.io.ResourceNotFoundException;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.util.DateTime;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.StringUtil;

public class ReciboContentor {

	public static final String DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * AT_DATE is evaluated once, when the class loads. The constructor compares the current time
	 * with it to choose the logo.
	 */
	public static final DateTime AT_DATE = new DateTime(SIREParameters.getATChangeDate());
	public String numRecibo;
	public String emissaoData;
	public String nomePrestador;
	public String nifPrestador;
	public String actividadeExercida;
	/**
	 * Visibility flags, which the constructor sets to true.
	 */
	public Boolean showActividadeExercida;
	public Boolean showLocalSedeExercActiv;
	public Boolean showSubSistemaSaude;
	public Boolean showNumBenef;
	public String estabelecimentoComercial;
	public String nomeCliente;
	public String moradaCliente;
	public String nifCliente;
	public String subSistemaSaude;
	public String numBenef;
	public String prestacaoData;
	public String servicoPrestado;
	public String importancia;
	public String regimeIVADescr;
	public String valorIVA;
	public String impostoSelo;
	public String retencaoFonteDescr;
	public String valorIRS;
	public String importanciaRecb;
	public String titulo;
	public String reciboDesc;
	public String domicilioFiscal;
	public String nifEstrangeiro;
	public String pais;
	/**
	 * Images for the report. background stays null for economic receipts.
	 */
	public JRRenderable logo;
	public JRRenderable watermark;
	public JRRenderable background;
	public JRRenderable line;

	public ReciboContentor(ReciboModel model, boolean isEconomico)
			throws ResourceNotFoundException, JRException {

		// These catalogs map codes stored in the model to entries whose getDescricao gives the
		// printed text.
		ListMap subSaudeCat = CatalogManager.getInstance().getCatalog("Cat_SubsistemaSaude");
		ListMap regivaCat = CatalogManager.getInstance().getCatalog("Cat_RegimeIVA");
		ListMap retirsCat = CatalogManager.getInstance().getCatalog("Cat_RetencaoFonteIRS");
		CatalogManager.getInstance().getCatalog("Cat_TituloDe");
		ListMap actividadesCat = CatalogManager.getInstance().getCatalog("Cat_Actividades");
		ListMap paisesCat = CatalogManager.getInstance().getCatalog("Cat_Pais");

		this.numRecibo = String.valueOf(model.getQuadro1().getNumRecibo());
		this.emissaoData = StringUtil.isEmpty(model.getQuadro1().getDemissao()) ? "" : model
				.getQuadro1().getDemissao();
		this.nomePrestador = StringUtil.isEmpty(model.getQuadro1().getNomePrestadorServico())
				? ""
				: model.getQuadro1().getNomePrestadorServico();
		this.nifPrestador = String.valueOf(model.getQuadro1().getNifPrestadorServico());
		String codActividadeExercida = model.getQuadro1().getActExercPrestadorServico();
		// If the activity code has no entry in the catalog, the printed description is empty.
		Cat_Actividades actividadeExercida = (Cat_Actividades) actividadesCat.get(codActividadeExercida);
		this.actividadeExercida = actividadeExercida == null ? "" : actividadeExercida.getDescricao();
		this.estabelecimentoComercial = StringUtil.isEmpty(model.getQuadro1().getMorada())
				? ""
				: model.getQuadro1().getMorada();
		this.nomeCliente = StringUtil.isEmpty(model.getQuadro2().getNomeAdquirente())
				? ""
				: model.getQuadro2().getNomeAdquirente();
		this.moradaCliente = StringUtil.isEmpty(model.getQuadro2().getMoradaAdquirente())
				? ""
				: model.getQuadro2().getMoradaAdquirente();
		// Checking for null here means a missing client NIF prints as empty. Otherwise
		// String.valueOf would give the text null.
		this.nifCliente = model.getQuadro2().getNifAdquirenteServico() == null
				? ""
				: String.valueOf(model.getQuadro2().getNifAdquirenteServico());
		String codSubSaude = model.getQuadro2().getSubsistemaSaude();
		this.subSistemaSaude = StringUtil.isEmpty(codSubSaude) ? "" : ((Cat_SubsistemaSaude) subSaudeCat.get(codSubSaude)).getDescricao();
		this.numBenef = StringUtil.isEmpty(model.getQuadro2().getNumBeneficiario())
				? ""
				: model.getQuadro2().getNumBeneficiario();
		// The service date prints as day/month/year, for example 05/03/2010.
		this.prestacaoData = model.getQuadro3().getDataPrestacaoServico() != null
				? model.getQuadro3().getDataPrestacaoServico().format(DATE_FORMAT)
				: "";
		this.servicoPrestado = StringUtil.isEmpty(model.getQuadro3().getServicoPrestado())
				? ""
				: model.getQuadro3().getServicoPrestado();
		String codRegimeIva = model.getQuadro3().getRegimeIVA();
		this.regimeIVADescr = StringUtil.isEmpty(codRegimeIva) ? "" : ((Cat_RegimeIVA) regivaCat.get(codRegimeIva)).getDescricao();

		// Amounts are stored in cents. getValorMonetario turns 123456 into 1234.56, which is
		// parsed back to a double and formatted with two decimals and digit grouping in the
		// default locale, giving 1,234.56 under an English locale. A null amount stays an empty
		// string.
		NumberFormat formatter = new DecimalFormat("#,###,###,##0.00");
		String _importancia = model.getQuadro3().getImportancia() != null ? getValorMonetario(model.getQuadro3().getImportancia()) : "";
		String _valorIVA = model.getQuadro3().getValorIVA() != null ? getValorMonetario(model.getQuadro3().getValorIVA()) : "";
		String _valorIRS = model.getQuadro3().getValorIRS() != null ? getValorMonetario(model.getQuadro3().getValorIRS()) : "";
		String _impostoSelo = model.getQuadro3().getImpostoSelo() != null ? getValorMonetario(model.getQuadro3().getImpostoSelo()) : "";

		this.importancia = !StringUtil.isEmpty(_importancia) ? formatter.format(Double.parseDouble(_importancia.replaceAll(",", "."))) : _importancia;
		this.valorIVA = !StringUtil.isEmpty(_valorIVA) ? formatter.format(Double.parseDouble(_valorIVA.replaceAll(",", "."))) : _valorIVA ;
		this.impostoSelo = !StringUtil.isEmpty(_impostoSelo) ? formatter.format(Double.parseDouble(_impostoSelo.replaceAll(",","."))): _impostoSelo;

		String codRetIRS = model.getQuadro3().getRetencaoFonteIRS();
		this.retencaoFonteDescr = StringUtil.isEmpty(codRetIRS) ? "" : ((Cat_RetencaoFonteIRS) retirsCat.get(codRetIRS)).getDescricao();
		this.valorIRS = !StringUtil.isEmpty(_valorIRS) ? formatter.format(Double.parseDouble(_valorIRS.replaceAll(",", ".")))  : _valorIRS;

		// The received amount takes the same cents-to-text path as the other amounts.
		Long _vImpRecb = model.getQuadro3().getImportanciaRecebida();
		String _importRecb = _vImpRecb != null ? getValorMonetario(model.getQuadro3().getImportanciaRecebida()) : "";
		
		this.importanciaRecb = !StringUtil.isEmpty(_importRecb) ? formatter.format(Double.parseDouble(_importRecb.replaceAll(",", "."))) : _importRecb;
		this.titulo = StringUtil.isEmpty(model.getQuadro3().getTituloDe()) ? "" : model.getQuadro3().getTituloDe();
		// The logo depends on when the receipt is rendered, not on its emission date. After
		// AT_DATE the image logo_at.png is used, and before it financas.jpg.
		if (new DateTime().after(AT_DATE))
			this.logo = getImage(JasperRecibo.AT_LOGO_NAME);
		else
			this.logo = getImage(JasperRecibo.LOGO_NAME);

		this.watermark = getImage(JasperRecibo.WATERMARK);
		this.line = getImage(JasperRecibo.LINE);
		// Economic receipts skip the background image, so getBackground returns null for them.
		if (!isEconomico)
			this.background = getImage(JasperRecibo.BACKGROUND);

		this.showActividadeExercida = true;
		this.showLocalSedeExercActiv = true;
		this.showSubSistemaSaude = true;
		this.showNumBenef = true;

		// No description text is set, so this field stays empty.
		this.reciboDesc = "";
		
		// Takes the same Quadro1 address as estabelecimentoComercial.
		this.domicilioFiscal = StringUtil.isEmpty(model.getQuadro1().getMorada())
		? ""
		: model.getQuadro1().getMorada();
		// The country code is turned into its catalog description, and the foreign NIF is copied
		// as given, both from Quadro2.
		String codPais= model.getQuadro2().getPais();
		this.pais = StringUtil.isEmpty(codPais) ? "" : ((Cat_Pais) paisesCat.get(codPais)).getDescricao();
		this.nifEstrangeiro = StringUtil.isEmpty(model.getQuadro2().getNifEstrangeiro())? ""
				: model.getQuadro2().getNifEstrangeiro();

	}

	/**
	 * The image resource read whole into a renderer; its stream is closed once read.
	 */
	private static JRRenderable getImage(String name) throws ResourceNotFoundException, JRException {
		// An IOException, for example one raised when the stream is closed, is rethrown as
		// JRException, which the constructor already declares.
		try (InputStream stream = ResourceLoader.getResourceStream(name)) {
			return JRImageRenderer.getInstance(stream, (byte) 0);
		} catch (IOException e) {
			throw new JRException(e);
		}
	}

	/**
	 * Moves the decimal point two places left without rounding: 5 gives 0.05 and -250 gives -2.50.
	 * valor must not be null; the constructor checks each amount before calling this.
	 */
	public String getValorMonetario(Long valor) {
		return new BigDecimal(valor.longValue()).movePointLeft(2).toString();
	}

	/**
	 * These getter names capitalise only their first letter, so their bean property names are
	 * numrecibo, emissaodata and so on. Renaming a getter changes its property name.
	 */
	public String getNumrecibo() {
		return numRecibo;
	}

	public String getEmissaodata() {
		return emissaoData;
	}

	public String getNomeprestador() {
		return nomePrestador;
	}

	public String getNifprestador() {
		return nifPrestador;
	}

	public String getActividadeexercida() {
		return actividadeExercida;
	}

	public String getEstabelecimentocomercial() {
		return estabelecimentoComercial;
	}

	public String getNomecliente() {
		return nomeCliente;
	}

	public String getMoradacliente() {
		return moradaCliente;
	}

	public String getNifcliente() {
		return nifCliente;
	}

	public String getSubsistemasaude() {
		return subSistemaSaude;
	}

	public String getNumbenef() {
		return numBenef;
	}

	public String getPrestacaodata() {
		return prestacaoData;
	}

	public String getServicoprestado() {
		return servicoPrestado;
	}

	public String getImportancia() {
		return importancia;
	}

	public String getRegimeivadescr() {
		return regimeIVADescr;
	}

	public String getValoriva() {
		return valorIVA;
	}

	public String getImpostoselo() {
		return impostoSelo;
	}

	public String getRetencaofontedescr() {
		return retencaoFonteDescr;
	}

	public String getValorirs() {
		return valorIRS;
	}

	public String getImportanciarecb() {
		return importanciaRecb;
	}

	public String getRecibodesc() {
		return reciboDesc;
	}

	public Boolean getShowactividadeexercida() {
		return showActividadeExercida;
	}

	public Boolean getShowlocalsedeexercactiv() {
		return showLocalSedeExercActiv;
	}

	public Boolean getShowsubsistemasaude() {
		return showSubSistemaSaude;
	}

	public Boolean getShownumbenef() {
		return showNumBenef;
	}

	public String getTitulo() {
		return titulo;
	}

	/**
	 * Returns X when titulo equals TITULO1_KEY in text form, and an empty string otherwise.
	 */
	public String getTitulo1() {
		if (titulo.equals(String.valueOf(Titulos.TITULO1_KEY)))
			return "X";
		else
			return "";
	}

	/**
	 * Does the same check against TITULO2_KEY. When the three keys differ, at most one of the
	 * three marks is X.
	 */
	public String getTitulo2() {
		if (titulo.equals(String.valueOf(Titulos.TITULO2_KEY)))
			return "X";
		else
			return "";
	}

	/**
	 * Does the same check against TITULO3_KEY.
	 */
	public String getTitulo3() {
		if (titulo.equals(String.valueOf(Titulos.TITULO3_KEY)))
			return "X";
		else
			return "";
	}

	public String getDomiciliofiscal() {
		return domicilioFiscal;
	}

	public String getPais() {
		return pais;
	}

	public String getNifestrangeiro() {
		return nifEstrangeiro;
	}

	/**
	 * Returns whichever logo the constructor chose, either the AT one or the financas one,
	 * depending on the date.
	 */
	public JRRenderable getFinancaslogo() {
		return logo;
	}

	public JRRenderable getWatermark() {
		return watermark;
	}

	public JRRenderable getLine() {
		return line;
	}

	public JRRenderable getBackground() {
		return background;
	}

}

/*
 * Holds table 2 of a receipt annex as nine values: one Long, one Boolean and seven Strings. Each
 * value has a link constant under "aRecibo.qQuadro2" with ".f" before the property name, a bare
 * name constant used as the event name, and a private field. Setters store the value, then fire a
 * property change with the previous and new values so listeners see each edit. All accessors carry
 * @Type CAMPO, and the subsistemaSaude and pais getters also name a catalog. hashCode folds all
 * nine values in declaration order.
 */
package pt.prirotia.sire.v2010.model.recibo;

import pt.opensoft.taxclient.model.QuadroModel;
import pt.opensoft.taxclient.persistence.Catalog;
import pt.opensoft.taxclient.persistence.Type;
import pt.opensoft.taxclient.util.HashCodeUtil;

public class Quadro2Base extends QuadroModel {

    /**
     * Plain literal shared as text by every link below; they are not derived from it, so a rename
     * means editing each *_LINK constant.
     */
    public static final String QUADRO2_LINK = "aRecibo.qQuadro2";

    public static final String NIFADQUIRENTESERVICO_LINK = "aRecibo.qQuadro2.fnifAdquirenteServico";

    /**
     * Each bare name equals the text after ".f" in its link constant, e.g. "nifAdquirenteServico"
     * in NIFADQUIRENTESERVICO_LINK.
     */
    public static final String NIFADQUIRENTESERVICO = "nifAdquirenteServico";

    /**
     * Held as Long, so null stands for an empty field and leading zeros are not kept.
     */
    private Long nifAdquirenteServico;

    public static final String SUBSISTEMASAUDE_LINK = "aRecibo.qQuadro2.fsubsistemaSaude";

    public static final String SUBSISTEMASAUDE = "subsistemaSaude";

    private String subsistemaSaude;

    public static final String NUMBENEFICIARIO_LINK = "aRecibo.qQuadro2.fnumBeneficiario";

    public static final String NUMBENEFICIARIO = "numBeneficiario";

    private String numBeneficiario;

    public static final String NIFESTRANGEIRO_LINK = "aRecibo.qQuadro2.fnifEstrangeiro";

    public static final String NIFESTRANGEIRO = "nifEstrangeiro";

    /**
     * A String, unlike nifAdquirenteServico, so any characters and leading zeros are kept as
     * entered.
     */
    private String nifEstrangeiro;

    public static final String PAIS_LINK = "aRecibo.qQuadro2.fpais";

    public static final String PAIS = "pais";

    private String pais;

    public static final String OUTROSUBSAUDE_LINK = "aRecibo.qQuadro2.foutroSubSaude";

    public static final String OUTROSUBSAUDE = "outroSubSaude";

    private String outroSubSaude;

    public static final String CHECKNIFESTRANGEIRO_LINK = "aRecibo.qQuadro2.fcheckNIFEstrangeiro";

    public static final String CHECKNIFESTRANGEIRO = "checkNIFEstrangeiro";

    /**
     * Boxed Boolean: null is distinct from false, and getCheckNIFEstrangeiro can return null, so
     * callers unboxing it need a null check first.
     */
    private Boolean checkNIFEstrangeiro;

    public static final String NOMEADQUIRENTE_LINK = "aRecibo.qQuadro2.fnomeAdquirente";

    public static final String NOMEADQUIRENTE = "nomeAdquirente";

    private String nomeAdquirente;

    public static final String MORADAADQUIRENTE_LINK = "aRecibo.qQuadro2.fmoradaAdquirente";

    public static final String MORADAADQUIRENTE = "moradaAdquirente";

    private String moradaAdquirente;

    @Type(Type.TYPE.CAMPO)
    public Long getNifAdquirenteServico() {
        return this.nifAdquirenteServico;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNifAdquirenteServico(Long nifAdquirenteServico) {
        // The previous value is read before the overwrite so the event carries both; the same
        // order holds in every setter below.
        Long old = this.nifAdquirenteServico;
        this.nifAdquirenteServico = nifAdquirenteServico;
        firePropertyChange(NIFADQUIRENTESERVICO, old, this.nifAdquirenteServico);
    }

    @Type(Type.TYPE.CAMPO)
    @Catalog("Cat_SubsistemaSaude")
    public String getSubsistemaSaude() {
        return this.subsistemaSaude;
    }

    @Type(Type.TYPE.CAMPO)
    public void setSubsistemaSaude(String subsistemaSaude) {
        String old = this.subsistemaSaude;
        this.subsistemaSaude = subsistemaSaude;
        firePropertyChange(SUBSISTEMASAUDE, old, this.subsistemaSaude);
    }

    @Type(Type.TYPE.CAMPO)
    public String getNumBeneficiario() {
        return this.numBeneficiario;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNumBeneficiario(String numBeneficiario) {
        String old = this.numBeneficiario;
        this.numBeneficiario = numBeneficiario;
        firePropertyChange(NUMBENEFICIARIO, old, this.numBeneficiario);
    }

    @Type(Type.TYPE.CAMPO)
    public String getNifEstrangeiro() {
        return this.nifEstrangeiro;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNifEstrangeiro(String nifEstrangeiro) {
        String old = this.nifEstrangeiro;
        this.nifEstrangeiro = nifEstrangeiro;
        firePropertyChange(NIFESTRANGEIRO, old, this.nifEstrangeiro);
    }

    /**
     * Same catalog pattern with "Cat_Pais"; setPais likewise does no check against the list.
     */
    @Type(Type.TYPE.CAMPO)
    @Catalog("Cat_Pais")
    public String getPais() {
        return this.pais;
    }

    @Type(Type.TYPE.CAMPO)
    public void setPais(String pais) {
        String old = this.pais;
        this.pais = pais;
        firePropertyChange(PAIS, old, this.pais);
    }

    @Type(Type.TYPE.CAMPO)
    public String getOutroSubSaude() {
        return this.outroSubSaude;
    }

    @Type(Type.TYPE.CAMPO)
    public void setOutroSubSaude(String outroSubSaude) {
        String old = this.outroSubSaude;
        this.outroSubSaude = outroSubSaude;
        firePropertyChange(OUTROSUBSAUDE, old, this.outroSubSaude);
    }

    @Type(Type.TYPE.CAMPO)
    public Boolean getCheckNIFEstrangeiro() {
        return this.checkNIFEstrangeiro;
    }

    /**
     * Accepts null as well as true or false, and fires the change under CHECKNIFESTRANGEIRO.
     */
    @Type(Type.TYPE.CAMPO)
    public void setCheckNIFEstrangeiro(Boolean checkNIFEstrangeiro) {
        Boolean old = this.checkNIFEstrangeiro;
        this.checkNIFEstrangeiro = checkNIFEstrangeiro;
        firePropertyChange(CHECKNIFESTRANGEIRO, old, this.checkNIFEstrangeiro);
    }

    @Type(Type.TYPE.CAMPO)
    public String getNomeAdquirente() {
        return this.nomeAdquirente;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNomeAdquirente(String nomeAdquirente) {
        String old = this.nomeAdquirente;
        this.nomeAdquirente = nomeAdquirente;
        firePropertyChange(NOMEADQUIRENTE, old, this.nomeAdquirente);
    }

    @Type(Type.TYPE.CAMPO)
    public String getMoradaAdquirente() {
        return this.moradaAdquirente;
    }

    @Type(Type.TYPE.CAMPO)
    public void setMoradaAdquirente(String moradaAdquirente) {
        String old = this.moradaAdquirente;
        this.moradaAdquirente = moradaAdquirente;
        firePropertyChange(MORADAADQUIRENTE, old, this.moradaAdquirente);
    }

    @Override
    public int hashCode()
    {
        // Starts at 23 and feeds all nine fields to HashCodeUtil.hash in declaration order; the
        // pai reference added by Quadro2 is not included.
        int result = 23;
        result = HashCodeUtil.hash(result, nifAdquirenteServico);
        result = HashCodeUtil.hash(result, subsistemaSaude);
        result = HashCodeUtil.hash(result, numBeneficiario);
        result = HashCodeUtil.hash(result, nifEstrangeiro);
        result = HashCodeUtil.hash(result, pais);
        result = HashCodeUtil.hash(result, outroSubSaude);
        result = HashCodeUtil.hash(result, checkNIFEstrangeiro);
        result = HashCodeUtil.hash(result, nomeAdquirente);
        result = HashCodeUtil.hash(result, moradaAdquirente);
        return result;
    }
}

/*
 * Holds table 1 of a receipt annex as six values. Each value has three parts: a link constant
 * under "aRecibo.qQuadro1" with ".f" before the property name, a bare name constant, and a private
 * field. Getters and setters carry @Type CAMPO. Every setter stores the new value, then fires a
 * property change under the bare name with the old and new values. hashCode folds all six fields
 * in declaration order.
 */
package pt.prirotia.sire.v2010.model.recibo;

import pt.opensoft.taxclient.model.QuadroModel;
import pt.opensoft.taxclient.persistence.Catalog;
import pt.opensoft.taxclient.persistence.Type;
import pt.opensoft.taxclient.util.HashCodeUtil;

public class Quadro1Base extends QuadroModel {

    /**
     * Plain literal; the field links below repeat its text rather than being built from it, so
     * renaming means editing each one.
     */
    public static final String QUADRO1_LINK = "aRecibo.qQuadro1";

    public static final String NUMRECIBO_LINK = "aRecibo.qQuadro1.fnumRecibo";

    /**
     * Passed as the event name by setNumRecibo and equal to the text after ".f" in NUMRECIBO_LINK.
     */
    public static final String NUMRECIBO = "numRecibo";

    /**
     * Long wrapper, so null means no value, and leading zeros are not kept.
     */
    private Long numRecibo;

    public static final String DEMISSAO_LINK = "aRecibo.qQuadro1.fdemissao";

    public static final String DEMISSAO = "demissao";

    /**
     * String-typed; no parsing or format check is done in this class.
     */
    private String demissao;

    public static final String NIFPRESTADORSERVICO_LINK = "aRecibo.qQuadro1.fnifPrestadorServico";

    public static final String NIFPRESTADORSERVICO = "nifPrestadorServico";

    private Long nifPrestadorServico;

    public static final String NOMEPRESTADORSERVICO_LINK = "aRecibo.qQuadro1.fnomePrestadorServico";

    public static final String NOMEPRESTADORSERVICO = "nomePrestadorServico";

    private String nomePrestadorServico;

    public static final String ACTEXERCPRESTADORSERVICO_LINK = "aRecibo.qQuadro1.factExercPrestadorServico";

    public static final String ACTEXERCPRESTADORSERVICO = "actExercPrestadorServico";

    private String actExercPrestadorServico;

    public static final String MORADA_LINK = "aRecibo.qQuadro1.fmorada";

    public static final String MORADA = "morada";

    private String morada;

    @Type(Type.TYPE.CAMPO)
    public Long getNumRecibo() {
        return this.numRecibo;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNumRecibo(Long numRecibo) {
        // The old value is read before the field is overwritten; swapping these steps would report
        // the new value as the old one.
        Long old = this.numRecibo;
        this.numRecibo = numRecibo;
        firePropertyChange(NUMRECIBO, old, this.numRecibo);
    }

    @Type(Type.TYPE.CAMPO)
    public String getDemissao() {
        return this.demissao;
    }

    @Type(Type.TYPE.CAMPO)
    public void setDemissao(String demissao) {
        String old = this.demissao;
        this.demissao = demissao;
        firePropertyChange(DEMISSAO, old, this.demissao);
    }

    @Type(Type.TYPE.CAMPO)
    public Long getNifPrestadorServico() {
        return this.nifPrestadorServico;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNifPrestadorServico(Long nifPrestadorServico) {
        Long old = this.nifPrestadorServico;
        this.nifPrestadorServico = nifPrestadorServico;
        firePropertyChange(NIFPRESTADORSERVICO, old, this.nifPrestadorServico);
    }

    @Type(Type.TYPE.CAMPO)
    public String getNomePrestadorServico() {
        return this.nomePrestadorServico;
    }

    @Type(Type.TYPE.CAMPO)
    public void setNomePrestadorServico(String nomePrestadorServico) {
        String old = this.nomePrestadorServico;
        this.nomePrestadorServico = nomePrestadorServico;
        firePropertyChange(NOMEPRESTADORSERVICO, old, this.nomePrestadorServico);
    }

    @Type(Type.TYPE.CAMPO)
    @Catalog("Cat_Actividades")
    public String getActExercPrestadorServico() {
        return this.actExercPrestadorServico;
    }

    @Type(Type.TYPE.CAMPO)
    public void setActExercPrestadorServico(String actExercPrestadorServico) {
        String old = this.actExercPrestadorServico;
        this.actExercPrestadorServico = actExercPrestadorServico;
        firePropertyChange(ACTEXERCPRESTADORSERVICO, old, this.actExercPrestadorServico);
    }

    @Type(Type.TYPE.CAMPO)
    public String getMorada() {
        return this.morada;
    }

    @Type(Type.TYPE.CAMPO)
    public void setMorada(String morada) {
        String old = this.morada;
        this.morada = morada;
        firePropertyChange(MORADA, old, this.morada);
    }

    @Override
    public int hashCode()
    {
        // Starts at 23 and feeds each of the six fields to HashCodeUtil.hash in declaration order;
        // a field left out here does not affect the hash.
        int result = 23;
        result = HashCodeUtil.hash(result, numRecibo);
        result = HashCodeUtil.hash(result, demissao);
        result = HashCodeUtil.hash(result, nifPrestadorServico);
        result = HashCodeUtil.hash(result, nomePrestadorServico);
        result = HashCodeUtil.hash(result, actExercPrestadorServico);
        result = HashCodeUtil.hash(result, morada);
        return result;
    }
}

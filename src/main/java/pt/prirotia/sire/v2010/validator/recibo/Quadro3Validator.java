package pt.prirotia.sire.v2010.validator.recibo;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.math.BigDecimal;

import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.IRSUtil;
import pt.prirotia.sire.v2010.util.Titulos;
import pt.prirotia.sire.v2010.validator.util.CalculosSireIII;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.util.DateTime;
import pt.opensoft.util.InvalidDate;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.StringUtil;

/**
 * Validation class for quadro 3
 */
public class Quadro3Validator implements Validator<ReciboModel>
{
    /**
     * Limit on the number of characters in the decimal text of the received amount, including any
     * minus sign.
     */
    protected static final int MAX_IMPORTANCIA_RECEBIDA = 23;
    /**
     * Maximum number of characters allowed in the service description.
     */
    protected static final int MAX_SERVICO_PRESTADO = 585;

    /**
     * Amounts are held in cents (they are divided by 100 before calculation), so this threshold is
     * 1000.00. From this amount up, the acquirer's name and address are required.
     */
    private static final int MIN_IMPORTANCIA_WITH_NOME_AND_MORADA_MANDATORY = 100000;


    /**
     * Validates quadro3
     * @param reciboModel the recibo to validate
     * @return The ValidationResult
     */
    @Override
    @SuppressWarnings("static-access")
    public ValidationResult validate(ReciboModel reciboModel)
    {
        // Every rule below runs independently and adds its own message, so one field can collect
        // several messages in a single pass.
        ValidationResult result = new ValidationResult();

        // Catalogs
        ListMap tituloListMap = CatalogManager.getInstance().getCatalog("Cat_TituloDe");
        ListMap incidenciaIRSListMap = CatalogManager.getInstance().getCatalog("Cat_BaseIncidenciaIRS");
        ListMap retencaoIRSListMap = CatalogManager.getInstance().getCatalog("Cat_RetencaoFonteIRS");
        ListMap regimeIVAListMap = CatalogManager.getInstance().getCatalog("Cat_RegimeIVA");

        // Model
        Quadro3 quadro3Model = reciboModel.getQuadro3();

        String servicoPrestado = quadro3Model.getServicoPrestado();
        Long importancia = quadro3Model.getImportancia();
        String regimeIVA = quadro3Model.getRegimeIVA();
        Long valorIVA = quadro3Model.getValorIVA();
        String incidenciaIRS = quadro3Model.getBaseIncidenciaIRS();
        String retencaoIRS = quadro3Model.getRetencaoFonteIRS();
        Long valorIRS = quadro3Model.getValorIRS();
        Long impostoSelo = quadro3Model.getImpostoSelo();
        Long importanciaRecebida = quadro3Model.getImportanciaRecebida();
        String tituloDe = quadro3Model.getTituloDe();
        DateTime dataPrestServico = quadro3Model.getDataPrestacaoServico();

        Quadro2 quadro2Model = reciboModel.getQuadro2();
        Long nifAdquirente = quadro2Model.getNifAdquirenteServico();

        // Regras Mandatorias

        // Servico prestado
        if (StringUtil.isEmpty(servicoPrestado))
        {
            // Message i.48 is added when the service description is empty.
            result.add(new DeclValidationMessage("i.48", reciboModel.getLink("aRecibo.qQuadro3.fservicoPrestado"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fservicoPrestado") }));
        }

        // Servico prestado
        if (!StringUtil.isEmpty(servicoPrestado) && servicoPrestado.length() > MAX_SERVICO_PRESTADO)
        {
            // Message i.48 is also added when the description is too long.
            result.add(new DeclValidationMessage("i.48", reciboModel.getLink("aRecibo.qQuadro3.fservicoPrestado"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fservicoPrestado") }));
        }

        // Campo Importancia Total preenchido ?
        if (importancia == null)
        {
            result.add(new DeclValidationMessage("i.56", reciboModel.getLink("aRecibo.qQuadro3.fimportancia"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimportancia") }));
        }

        // Verifca se o campo Importancia Total > 0
        if (importancia != null && importancia <= 0)
        {
            result.add(new DeclValidationMessage("i.37", reciboModel.getLink("aRecibo.qQuadro3.fimportancia"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimportancia") }));
        }

        // Verifica se o Nome é obrigatório
        if ((importancia != null) && (importancia >= MIN_IMPORTANCIA_WITH_NOME_AND_MORADA_MANDATORY) && (StringUtil.isEmpty(reciboModel.getQuadro2().getNomeAdquirente())))
        {
            result.add(new DeclValidationMessage("i.74", reciboModel.getLink("aRecibo.qQuadro2.fnomeAdquirente"), new String[] { reciboModel.getLink("aRecibo.qQuadro2.fnomeAdquirente") }));
        }

        // Verifica se a Morada é obrigatória
        if ((importancia != null) && (importancia >= MIN_IMPORTANCIA_WITH_NOME_AND_MORADA_MANDATORY) && (StringUtil.isEmpty(reciboModel.getQuadro2().getMoradaAdquirente())))
        {
            // Address is required unless the buyer is foreign; a null flag counts as false.
            if (!Boolean.TRUE.equals(reciboModel.getQuadro2().getCheckNIFEstrangeiro()))
            {
                result.add(new DeclValidationMessage("i.75", reciboModel.getLink("aRecibo.qQuadro2.fmoradaAdquirente"), new String[] { reciboModel.getLink("aRecibo.qQuadro2.fmoradaAdquirente") }));
            }
        }

        // Título vazio ou diferente de adiantamento / pagamento de despesas por conta:
        // -> Regime do IVA
        // -> Base das Incidências do IRS
        // -> Retenção na fonte do IRS
        if (StringUtil.isEmpty(tituloDe) || !Titulos.isAdiantamentoPagamentoDespesasConta(tituloDe))
        {
            // An empty título also takes this path, so IVA regime and IRS incidence are required
            // until a título is chosen.
            if (StringUtil.isEmpty(regimeIVA))
            {
                result.add(new DeclValidationMessage("i.5", reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA") }));
            }
            if (StringUtil.isEmpty(incidenciaIRS))
            {
                result.add(new DeclValidationMessage("i.35", reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS") }));
            }
            if (!StringUtil.isEmpty(incidenciaIRS))
            {
                if (!IRSUtil.isIncidenciaSemRetencao(incidenciaIRS))
                {
                    // Retention is required only when the incidence has retention and the acquirer
                    // NIF is filled in.
                    if ((StringUtil.isEmpty(retencaoIRS)) && (nifAdquirente != null))
                    {
                        result.add(new DeclValidationMessage("i.26", reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS") }));
                    }
                }
                else
                {
                    // For an incidence without retention, any retention code is rejected.
                    if (!StringUtil.isEmpty(retencaoIRS))
                    {
                        result.add(new DeclValidationMessage("i.57", reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS") }));
                    }
                }
            }
        }

        // Campo Base das incidências do IRS preenchido, mas não na grelha
        // de Catálogos?
        if (!StringUtil.isEmpty(incidenciaIRS) && !incidenciaIRSListMap.containsKey(incidenciaIRS))
        {
            result.add(new DeclValidationMessage("i.59", reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS") }));
        }

        // Campo Retenção na fonte IRS preenchido, mas não na grelha de
        // Catálogos?
        if (!StringUtil.isEmpty(retencaoIRS) && !retencaoIRSListMap.containsKey(retencaoIRS))
        {
            result.add(new DeclValidationMessage("i.60", reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS") }));
        }


        // Validação do Quadro III Regras de IVA

        // Validação de Campos Mandatórios

        // Se o Regime IVA estiver preenchido, então é de preencher o Valor do IVA liquidado
        if (!StringUtil.isEmpty(regimeIVA))
        {
            // Without a total amount, neither the missing IVA value nor its calculation is
            // checked.
            if (importancia != null)
            {
                if (valorIVA == null)
                {
                    result.add(new DeclValidationMessage("i.25", reciboModel.getLink("aRecibo.qQuadro3.fvalorIVA"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fvalorIVA") }));
                }

                // Calculos

                // Valor do IVA calculado a partir do Regime IVA e da Importância Total
                BigDecimal _importancia = new BigDecimal(importancia).movePointLeft(2);
                // Amount is passed in euros. For example, 12345 cents becomes 123.45.
                BigDecimal valorIVACalc = CalculosSireIII.calculateIVA(regimeIVA, _importancia);

                // Valida o cálculo do Valor IVA
                if ((valorIVA != null) && !valorIVA.equals(valorIVACalc.movePointRight(2).longValue()))
                {
                    result.add(new DeclValidationMessage("i.6", reciboModel.getLink("aRecibo.qQuadro3.fvalorIVA"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fvalorIVA") }));
                }

            }
        }

        // REGIME IVA preenchido, mas não na grelha de Catálogos?
        if (!StringUtil.isEmpty(regimeIVA) && !regimeIVAListMap.containsKey(regimeIVA))
        {
            result.add(new DeclValidationMessage("i.58", reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA") }));
        }

        // Validação Cálculo IRS

        // Se a Base incidência estiver preenchida e houver retenção (ou a
        // incidência for sem retenção), então é de preencher o Valor do IRS
        if (!StringUtil.isEmpty(incidenciaIRS) && (importancia != null))
        {
            // For an incidence without retention, the IRS value is still required and calculated,
            // even with an empty retention code.
            if (!StringUtil.isEmpty(retencaoIRS) || IRSUtil.isIncidenciaSemRetencao(incidenciaIRS))
            {
                if (valorIRS == null)
                {
                    result.add(new DeclValidationMessage("i.27", reciboModel.getLink("aRecibo.qQuadro3.fvalorIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fvalorIRS") }));
                }

                // Valor do IRS calculado a partir da Base de incidência, da
                // Retenção e da Importância Total
                BigDecimal _importancia = new BigDecimal(importancia).movePointLeft(2);
                // retencaoIRS may be empty here when the incidence has no retention.
                BigDecimal valorIRSCalc = CalculosSireIII.calculateIRS(incidenciaIRS, retencaoIRS, _importancia);

                // Valida o cálculo do Valor IRS
                if ((valorIRS != null) && !valorIRS.equals(valorIRSCalc.movePointRight(2).longValue()))
                {
                    result.add(new DeclValidationMessage("i.8", reciboModel.getLink("aRecibo.qQuadro3.fvalorIRS"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fvalorIRS") }));
                }
            }
        }

        // Validação Cálculo Imposto de Selo

        // O Imposto de Selo não pode exceder
        // Importância Total + Valor do IVA - Valor do IRS
        if (importancia != null)
        {
            // Missing IVA or IRS counts as zero in the ceiling. For example, 10000 + 2300 - 2500
            // allows stamp duty up to 9800 cents.
            long importanciaAux = (importancia != null ? importancia : 0);
            long valorIRSAux = (valorIRS != null ? valorIRS : 0);
            long valorIVAAux = (valorIVA != null ? valorIVA : 0);

            if ((impostoSelo != null) && (impostoSelo > importanciaAux + valorIVAAux - valorIRSAux))
            {
                result.add(new DeclValidationMessage("i.38", reciboModel.getLink("aRecibo.qQuadro3.fimpostoSelo"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimpostoSelo"), reciboModel.getLink("aRecibo.qQuadro3.fvalorIVA"), reciboModel.getLink("aRecibo.qQuadro3.fvalorIRS") }));
            }
        }

        // Validação da Importancia recebida

        if (importancia != null)
        {
            // Only the first failing check of this chain is reported. The calculation check below
            // still runs even after i.47 or i.43.
            if (importanciaRecebida == null)
            {
                result.add(new DeclValidationMessage("i.28", reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida") }));
            }
            else if (String.valueOf(importanciaRecebida).length() > MAX_IMPORTANCIA_RECEBIDA)
            {
                result.add(new DeclValidationMessage("i.47", reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida") }));
            }
            else if (importanciaRecebida <= 0)
            {
                result.add(new DeclValidationMessage("i.43", reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida") }));
            }

            // Missing components count as zero, so the expected received amount can be computed
            // from the total alone.
            long valorIRSCalc = (valorIRS != null ? valorIRS : 0);
            long valorIVACalc = (valorIVA != null ? valorIVA : 0);
            long impostoSeloCalc = (impostoSelo != null ? impostoSelo : 0);

            // Calculo da Importância recebida
            BigDecimal importanciaRecebidaCalc = CalculosSireIII.calculateImportanciaRecebida(new BigDecimal(valorIRSCalc).movePointLeft(2), new BigDecimal(valorIVACalc).movePointLeft(2), new BigDecimal(importancia.longValue()).movePointLeft(2), new BigDecimal(impostoSeloCalc).movePointLeft(2));

            // Validação do calculo da importancia recebida
            if ((importanciaRecebida != null) && !importanciaRecebida.equals(importanciaRecebidaCalc.movePointRight(2).longValue()))
            {
                result.add(new DeclValidationMessage("i.9", reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fimportanciaRecebida") }));
            }
        }

        // Título preenchido?
        if (tituloDe == null)
        {
            // Only null is reported here. An empty string passes this check.
            result.add(new DeclValidationMessage("i.29", reciboModel.getLink("aRecibo.qQuadro3.ftituloDe"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.ftituloDe") }));
        }

        // Se NIF de Adquirente não estiver preenchido e Retenção for
        // preenchida então erro ao Validar
        if ((nifAdquirente == null) && !StringUtil.isEmpty(retencaoIRS))
        {
            // Retention at source cannot be declared without an acquirer NIF.
            result.add(new DeclValidationMessage("i.94", reciboModel.getLink("aRecibo.qQuadro2.fnifAdquirenteServico"), new String[] { reciboModel.getLink("aRecibo.qQuadro2.fnifAdquirenteServico") }));
        }

        // Título preenchido que não esteja no Catálogo
        // e que tenha NIF de Adquirente.
        if (!StringUtil.isEmpty(tituloDe) && (!tituloListMap.containsKey(tituloDe)) && (nifAdquirente != null))
        {
            // An unknown título is reported only when the acquirer NIF is filled in.
            result.add(new DeclValidationMessage("i.61", reciboModel.getLink("aRecibo.qQuadro3.ftituloDe"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.ftituloDe") }));
        }

        // Se título de adiantamento / pagamento de despesas por conta
        // - se em regime IVA então erro a validar
        // - se em Base de Incidências IRS .. então erro a validar
        // - Se em Retenção na fonte do IRS
        if (!StringUtil.isEmpty(tituloDe) && (Titulos.isAdiantamentoPagamentoDespesasConta(tituloDe)))
        {
            if (!StringUtil.isEmpty(regimeIVA))
            {
                result.add(new DeclValidationMessage("i.31", reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA"),
                        new String[] { reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA"),
                                       reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS"),
                                       reciboModel.getLink("aRecibo.qQuadro3.ftituloDe") }));
            }
            if (!StringUtil.isEmpty(incidenciaIRS))
            {
                result.add(new DeclValidationMessage("i.31", reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS"),
                        new String[] { reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA"),
                                       reciboModel.getLink("aRecibo.qQuadro3.fbaseIncidenciaIRS"),
                                       reciboModel.getLink("aRecibo.qQuadro3.ftituloDe") }));
            }
            if (!StringUtil.isEmpty(retencaoIRS))
            {
                result.add(new DeclValidationMessage("i.31", reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS"),
                        new String[] { reciboModel.getLink("aRecibo.qQuadro3.fregimeIVA"),
                                       reciboModel.getLink("aRecibo.qQuadro3.fretencaoFonteIRS"),
                                       reciboModel.getLink("aRecibo.qQuadro3.ftituloDe") }));
            }
        }

        // Data prestação servico preenchido?
        if (dataPrestServico == null)
        {
            result.add(new DeclValidationMessage("i.30", reciboModel.getLink("aRecibo.qQuadro3.fdataPrestacaoServico"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fdataPrestacaoServico") }));
        }

        // Validação de data prestação serviço superior à data atual
        if (dataPrestServico != null)
        {
            try
            {
                DateTime now = new DateTime();
                // Only the date part is compared. The current time of day is put on the service
                // date, and the parsed value has no milliseconds, so today's date never counts as
                // after now.
                DateTime dataPrestServicoAux = new DateTime(dataPrestServico.formatDate() + " " + now.formatTime(), "yyyy-MM-dd HH:mm:ss");

                if (dataPrestServicoAux.after(now))
                {
                    result.add(new DeclValidationMessage("i.13", reciboModel.getLink("aRecibo.qQuadro3.fdataPrestacaoServico"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fdataPrestacaoServico") }));
                }
            }
            catch (InvalidDate e)
            {
                // Failure to parse the combined date and time is reported as i.12 and no
                // future-date check is made.
                result.add(new DeclValidationMessage("i.12", reciboModel.getLink("aRecibo.qQuadro3.fdataPrestacaoServico"), new String[] { reciboModel.getLink("aRecibo.qQuadro3.fdataPrestacaoServico") }));
            }

        }

        return result;
    }
}

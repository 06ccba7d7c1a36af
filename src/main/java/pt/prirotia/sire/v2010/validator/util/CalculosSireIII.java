package pt.prirotia.sire.v2010.validator.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import pt.prirotia.sire.v2010.catalogs.Cat_BaseIncidenciaIRS;
import pt.prirotia.sire.v2010.catalogs.Cat_RegimeIVA;
import pt.prirotia.sire.v2010.catalogs.Cat_RetencaoFonteIRS;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.StringUtil;

/**
 * The amounts of Quadro 3, in euros, each rounded half up to the cent (scale 2), as both the screen
 * and the validator compute them. The rates are the catalogs' (percentages): the VAT regime's, the
 * IRS base's (share of the amount subject to IRS) and the retention's. A code not in its catalog
 * has no rate and counts as 0%.
 */
public class CalculosSireIII
{
    private static final int CENTS = 2;

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * The VAT: importancia x the regime's rate.
     */
    public static BigDecimal calculateIVA(String regimeIVA, BigDecimal importancia)
    {
        Cat_RegimeIVA regime = (Cat_RegimeIVA)item("Cat_RegimeIVA", regimeIVA);
        return percentage(importancia, regime == null ? null : regime.getTaxa());
    }

    /**
     * The IRS withheld: importancia x the base's share x the retention's rate; 0.00 without a
     * retention (a base without retention).
     */
    public static BigDecimal calculateIRS(String baseIncidenciaIRS, String retencaoFonteIRS, BigDecimal importancia)
    {
        if (StringUtil.isEmpty(retencaoFonteIRS))
        {
            return BigDecimal.ZERO.setScale(CENTS);
        }
        Cat_BaseIncidenciaIRS base = (Cat_BaseIncidenciaIRS)item("Cat_BaseIncidenciaIRS", baseIncidenciaIRS);
        Cat_RetencaoFonteIRS retencao = (Cat_RetencaoFonteIRS)item("Cat_RetencaoFonteIRS", retencaoFonteIRS);
        BigDecimal incidencia = importancia.multiply(rate(base == null ? null : base.getTaxa())).divide(HUNDRED);
        return percentage(incidencia, retencao == null ? null : retencao.getTaxa());
    }

    /**
     * The amount received: importancia + VAT - IRS - stamp duty.
     */
    public static BigDecimal calculateImportanciaRecebida(BigDecimal valorIRS, BigDecimal valorIVA, BigDecimal importancia, BigDecimal impostoSelo)
    {
        return importancia.add(valorIVA).subtract(valorIRS).subtract(impostoSelo).setScale(CENTS, RoundingMode.HALF_UP);
    }

    private static BigDecimal percentage(BigDecimal amount, String taxa)
    {
        return amount.multiply(rate(taxa)).divide(HUNDRED).setScale(CENTS, RoundingMode.HALF_UP);
    }

    private static BigDecimal rate(String taxa)
    {
        return StringUtil.isEmpty(taxa) ? BigDecimal.ZERO : new BigDecimal(taxa.trim());
    }

    private static Object item(String catalogName, String code)
    {
        ListMap catalog = CatalogManager.getInstance().getCatalog(catalogName);
        return catalog == null || StringUtil.isEmpty(code) ? null : catalog.get(code);
    }
}

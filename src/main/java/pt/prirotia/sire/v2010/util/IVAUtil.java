/*
 * Groups IVA regime data: two-digit regime codes, a code-to-rate map and description texts, plus a
 * lazily created, cached catalog map. `IVA_PARAMS` is filled once by the static block when the
 * class is loaded, keyed by the code constants. The description strings are separate constants;
 * nothing in this class ties each text to its code.
 */
package pt.prirotia.sire.v2010.util;

import java.util.HashMap;
import java.util.Map;

import pt.opensoft.util.ListHashMap;

@Deprecated
public class IVAUtil {

  private static ListHashMap REGIME_IVA_CAT_LIST;
  /**
   * Codes are zero-padded two-digit strings from "01" to "16", and they are the keys of
   * `IVA_PARAMS`.
   */
  public static final String CONTINENTE_6_CODE = "01";
  public static final String CONTINENTE_13_CODE = "02";
  public static final String CONTINENTE_21_CODE = "03";
  public static final String REG_AUTOM_4_CODE = "04";
  public static final String REG_AUTOM_9_CODE = "05";
  public static final String REG_AUTOM_15_CODE = "06";
  public static final String ISENTO_ART_9_CODE = "07";
  public static final String ISENTO_ART_53_CODE = "08";
  public static final String ISENTO_ART_13_CODE = "09";
  public static final String ISENTO_ART_14_CODE = "10";
  public static final String ISENTO_ART_15_CODE = "11";
  public static final String REGRAS_LOCALIZ_CODE = "12";
  public static final String IVA_ADQUIR_ALIN_I_CODE = "13";
  public static final String IVA_ADQUIR_ALIN_J_CODE = "14";
  public static final String CONTINENTE_23 = "15";
  public static final String REG_AUTONOMA_16 = "16";

  /**
   * Rates are fractions, so code "03" gives 0.21, which is 21%; codes "07" to "14" map to 0.0,
   * while a code that is not in the map gives null from `get`.
   */
  public static final Map<String, Double> IVA_PARAMS = new HashMap<String, Double>();
  static {
    IVA_PARAMS.put(CONTINENTE_6_CODE, 0.06d);
    IVA_PARAMS.put(CONTINENTE_13_CODE, 0.13d);
    IVA_PARAMS.put(CONTINENTE_21_CODE, 0.21d);
    IVA_PARAMS.put(REG_AUTOM_4_CODE, 0.04d);
    IVA_PARAMS.put(REG_AUTOM_9_CODE, 0.09d);
    IVA_PARAMS.put(REG_AUTOM_15_CODE, 0.15d);
    IVA_PARAMS.put(ISENTO_ART_9_CODE, 0.0d);
    IVA_PARAMS.put(ISENTO_ART_53_CODE, 0.0d);
    IVA_PARAMS.put(ISENTO_ART_13_CODE, 0.0d);
    IVA_PARAMS.put(ISENTO_ART_14_CODE, 0.0d);
    IVA_PARAMS.put(ISENTO_ART_15_CODE, 0.0d);
    IVA_PARAMS.put(REGRAS_LOCALIZ_CODE, 0.0d);
    IVA_PARAMS.put(IVA_ADQUIR_ALIN_I_CODE, 0.0d);
    IVA_PARAMS.put(IVA_ADQUIR_ALIN_J_CODE, 0.0d);
    IVA_PARAMS.put(CONTINENTE_23, 0.23d);
    IVA_PARAMS.put(REG_AUTONOMA_16, 0.16d);
  }

  public static final String CONTINENTE_6_DESCR = "Continente - 6% (taxa reduzida)";
  public static final String CONTINENTE_12_DESCR = "Continente - 13% (taxa intermédia)";
  public static final String CONTINENTE_20_DESCR = "Continente - 21% (taxa normal)";
  public static final String REG_AUTOM_4_DESCR = "Regiões Autónomas - 4% (taxa reduzida)";
  public static final String REG_AUTOM_8_DESCR = "Regiões Autónomas - 9% (taxa intermédia)";
  public static final String REG_AUTOM_14_DESCR = "Regiões Autónomas - 15% (taxa normal)";
  public static final String ISENTO_ART_9_DESCR = "Isento - art.º 9.º";
  public static final String ISENTO_ART_53_DESCR = "Isento - art.º 53.º";
  public static final String ISENTO_ART_13_DESCR = "Isento - art.º 13.º";
  public static final String ISENTO_ART_14_DESCR = "Isento - art.º 14.º";
  public static final String ISENTO_ART_15_DESCR = "Isento - art.º 15.º";
  public static final String REGRAS_LOCALIZ_DESCR = "Regras de localização (art. 6.º)";
  public static final String IVA_ADQUIR_ALIN_I_DESCR = "IVA devido pelo adquirente (alínea i) do n.º 1 do art. 2.º";
  public static final String IVA_ADQUIR_ALIN_J_DESCR = "IVA devido pelo adquirente (alínea j) do n.º 1 do art. 2.º";
  public static final String CONTINENTE_23_DESCR = "Continente - 23% (taxa normal - serviços prestados 2011)";
  public static final String REG_AUTONOMA_16_DESCR = "Regiões Autónomas - 16% (taxa normal - serviços prestados 2011)";

  /**
   * The map is created here with no entries, and the same instance is returned on every later
   * call.
   */
  public static ListHashMap getRegimeIVAListHashMap() {
    if (REGIME_IVA_CAT_LIST != null) {
      return REGIME_IVA_CAT_LIST;
    }

    REGIME_IVA_CAT_LIST = new ListHashMap();

    return REGIME_IVA_CAT_LIST;
  }
}

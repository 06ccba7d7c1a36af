/*
 * Lazily builds and caches a static `ListHashMap` from activity codes to `Cat_Actividades`
 * entries, starting with a null-code entry with a one-space description. The first call fills the
 * map, and every later call returns the same instance.
 */
package pt.prirotia.sire.v2010.util;

import pt.prirotia.sire.v2010.catalogs.Cat_Actividades;
import pt.opensoft.util.ListHashMap;

public class ActividadesExercUtil {

  private static ListHashMap ACTIVIDADES_EXERC_CAT_LIST;

  public static ListHashMap getActividadesExercidasListHashMap() {
    if (ACTIVIDADES_EXERC_CAT_LIST != null) {
      return ACTIVIDADES_EXERC_CAT_LIST;
    }

    ACTIVIDADES_EXERC_CAT_LIST = new ListHashMap();

    // The entry with no code and a one-space description goes in before the coded ones.
    ACTIVIDADES_EXERC_CAT_LIST.put(null, new Cat_Actividades(null, " "));
    ACTIVIDADES_EXERC_CAT_LIST.put("5010", new Cat_Actividades("5010", "Enfermeiros"));
    ACTIVIDADES_EXERC_CAT_LIST.put("5012", new Cat_Actividades("5012", "Fisioterapeutas"));
    ACTIVIDADES_EXERC_CAT_LIST.put("5013", new Cat_Actividades("5013", "Nutricionistas"));
    ACTIVIDADES_EXERC_CAT_LIST.put("5014", new Cat_Actividades("5014", "Parteiras"));
    ACTIVIDADES_EXERC_CAT_LIST.put("5015", new Cat_Actividades("5015", "Terapeutas da fala"));
    ACTIVIDADES_EXERC_CAT_LIST.put("5016", new Cat_Actividades("5016", "Terapeutas ocupacionais"));
    ACTIVIDADES_EXERC_CAT_LIST.put("5019", new Cat_Actividades("5019", "Outros técnicos paramédicos"));
    ACTIVIDADES_EXERC_CAT_LIST.put("7010", new Cat_Actividades("7010", "Dentistas"));
    ACTIVIDADES_EXERC_CAT_LIST.put("7011", new Cat_Actividades("7011", "Médicos analistas"));
    ACTIVIDADES_EXERC_CAT_LIST.put("7012", new Cat_Actividades("7012", "Médicos cirugiões"));
    ACTIVIDADES_EXERC_CAT_LIST.put("7013", new Cat_Actividades("7013", "Médicos de bordo em navios"));
    ACTIVIDADES_EXERC_CAT_LIST.put("7014", new Cat_Actividades("7014", "Médicos clínica geral"));
    // Code 1003 is the only entry not also listed by `ActividadesComSubSistemaSaudeUtil`, and it
    // comes last, out of numeric order.
    ACTIVIDADES_EXERC_CAT_LIST.put("1003", new Cat_Actividades("1003", "Engenheiros"));

    return ACTIVIDADES_EXERC_CAT_LIST;
  }
}

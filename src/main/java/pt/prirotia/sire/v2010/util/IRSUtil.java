package pt.prirotia.sire.v2010.util;

import pt.prirotia.sire.v2010.SIREParameters;

public class IRSUtil {

  /**
   * Verifica se a incidência consta da lista de incidências sem retenção.
   * 
   * @param incidencia incidencia
   * @return boolean
   */
  public static boolean isIncidenciaSemRetencao(String incidencia) {
    // True only when the parameter list maps the code to a non-null value. An unknown code gives
    // false.
    return SIREParameters.instance().getIncidenciaSemRetencaoList().get(incidencia) != null;
  }
}

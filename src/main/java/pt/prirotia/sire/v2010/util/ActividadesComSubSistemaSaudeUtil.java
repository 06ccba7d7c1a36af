/*
 * Lazily builds and caches a static `ListHashMap` from health-activity codes to
 * `Cat_ActividadesComSubsistemaSaude` catalog entries. The first call fills the map; every later
 * call returns that same instance, so any change a caller makes to it is seen by all other
 * callers. Its first twelve codes, with the same descriptions, are the ones `ActividadesExercUtil`
 * lists, here with a different catalog class and more entries.
 */
package pt.prirotia.sire.v2010.util;

import pt.prirotia.sire.v2010.catalogs.Cat_ActividadesComSubsistemaSaude;
import pt.opensoft.util.ListHashMap;

public class ActividadesComSubSistemaSaudeUtil {

    /**
     * Stays null until the first call to the getter, which then keeps the built map here for the
     * rest of the run.
     */
    private static ListHashMap ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST;

    public static ListHashMap getActividadesComSubsistemaSaudeHashMap() {
        // Once built, the map is returned without being rebuilt.
        if (ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST != null) {
            return ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST;
        }

        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST = new ListHashMap();

        // An entry with a null code and a one-space description is put ahead of all coded entries.
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put(null, new Cat_ActividadesComSubsistemaSaude(null, " "));
        // Each value repeats its key as its own code, so any entry added here must keep the key
        // and the catalog code equal.
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5010", new Cat_ActividadesComSubsistemaSaude("5010",
                "Enfermeiros"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5012", new Cat_ActividadesComSubsistemaSaude("5012",
                "Fisioterapeutas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5013", new Cat_ActividadesComSubsistemaSaude("5013",
                "Nutricionistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5014", new Cat_ActividadesComSubsistemaSaude("5014", "Parteiras"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5015", new Cat_ActividadesComSubsistemaSaude("5015",
                "Terapeutas da fala"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5016", new Cat_ActividadesComSubsistemaSaude("5016",
                "Terapeutas ocupacionais"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("5019", new Cat_ActividadesComSubsistemaSaude("5019",
                "Outros técnicos paramédicos"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7010", new Cat_ActividadesComSubsistemaSaude("7010", "Dentistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7011", new Cat_ActividadesComSubsistemaSaude("7011",
                "Médicos analistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7012", new Cat_ActividadesComSubsistemaSaude("7012",
                "Médicos cirugiões"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7013", new Cat_ActividadesComSubsistemaSaude("7013",
                "Médicos de bordo em navios"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7014", new Cat_ActividadesComSubsistemaSaude("7014",
                "Médicos clínica geral"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7015", new Cat_ActividadesComSubsistemaSaude("7015",
                "Médicos dentistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7016", new Cat_ActividadesComSubsistemaSaude("7016",
                "Médicos estomatologistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7017", new Cat_ActividadesComSubsistemaSaude("7017",
                "Médicos fisiatras"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7018", new Cat_ActividadesComSubsistemaSaude("7018",
                "Médicos gastrentrologistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7019", new Cat_ActividadesComSubsistemaSaude("7019",
                "Médicos oftalmologistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7020", new Cat_ActividadesComSubsistemaSaude("7020",
                "Médicos ortopedistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7021", new Cat_ActividadesComSubsistemaSaude("7021",
                "Médicos otorrinolaringologistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7022", new Cat_ActividadesComSubsistemaSaude("7022",
                "Médicos pediatras"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7023", new Cat_ActividadesComSubsistemaSaude("7023",
                "Médicos radiologistas"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("7024", new Cat_ActividadesComSubsistemaSaude("7024",
                "Médicos de outras especialidades"));
        // The codes are not put in numeric order: the 1010 and 1011 entries come after the 7xxx
        // ones.
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("1010", new Cat_ActividadesComSubsistemaSaude("1010",
                "Psicólogos"));
        ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST.put("1011", new Cat_ActividadesComSubsistemaSaude("1011",
                "Sociólogos"));

        return ACTIVIDADES_COM_SUBSISTEMA_SAUDE_CAT_LIST;
    }
}

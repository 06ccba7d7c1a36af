/*
 * Holds the fixed catalog of health subsystem codes, built once on first request and cached in a
 * static field, plus a check that treats two of those codes alike.
 */
package pt.prirotia.sire.v2010.util;

import pt.prirotia.sire.v2010.catalogs.Cat_SubsistemaSaude;
import pt.opensoft.util.ListHashMap;

public class SubSistemaSaudeUtil
{
    private static final String OUTRO = "99";
    /**
     * Null until the first getSubsistemaSaudeHashMap call. After that, every call returns this
     * same instance, so a change made by one caller is seen by all.
     */
    private static ListHashMap SUBSISTEMA_SAUDE_CAT_LIST;
    private static final String NAO_APLICAVEL = "17";

    public static ListHashMap getSubsistemaSaudeHashMap()
    {
        if(SUBSISTEMA_SAUDE_CAT_LIST != null)
        {
            return SUBSISTEMA_SAUDE_CAT_LIST;
        }

        SUBSISTEMA_SAUDE_CAT_LIST = new ListHashMap();

        // The null key with a blank description gives the catalog an empty choice, matching the
        // catalogs built in SIRECommonParametersLoader.
        SUBSISTEMA_SAUDE_CAT_LIST.put(null, new Cat_SubsistemaSaude(null, "  "));
        SUBSISTEMA_SAUDE_CAT_LIST.put("17", new Cat_SubsistemaSaude("17", "NÃO APLICÁVEL"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("01", new Cat_SubsistemaSaude("01", "ADMG"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("02", new Cat_SubsistemaSaude("02", "ADSE"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("03", new Cat_SubsistemaSaude("03", "ADVANCECARE"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("04", new Cat_SubsistemaSaude("04", "ARS"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("05", new Cat_SubsistemaSaude("05", "ESUMEDICA"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("06", new Cat_SubsistemaSaude("06", "FMM"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("07", new Cat_SubsistemaSaude("07", "MÉDIS"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("08", new Cat_SubsistemaSaude("08", "MULTICARE"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("09", new Cat_SubsistemaSaude("09", "PSP"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("10", new Cat_SubsistemaSaude("10", "PT ACS"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("11", new Cat_SubsistemaSaude("11", "SAMS"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("12", new Cat_SubsistemaSaude("12", "SAMS NORTE"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("13", new Cat_SubsistemaSaude("13", "SAMS QUADROS"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("14", new Cat_SubsistemaSaude("14", "SAMS SIB"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("15", new Cat_SubsistemaSaude("15", "SS CGD"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("16", new Cat_SubsistemaSaude("16", "SSMJ"));
        SUBSISTEMA_SAUDE_CAT_LIST.put("99", new Cat_SubsistemaSaude("99", "OUTRO"));

        return SUBSISTEMA_SAUDE_CAT_LIST;
    }

    /**
     * True for "17" and for "99"; null or any other code, such as "01", gives false.
     */
    public static boolean isNaoAplicavel(String subsistemaSaude)
    {
        return NAO_APLICAVEL.equals(subsistemaSaude) || OUTRO.equals(subsistemaSaude);
    }


}

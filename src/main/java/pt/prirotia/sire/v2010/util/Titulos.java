/*
 * Defines three document title codes (1, 2, 3) with their descriptions and offers them in three
 * forms: a fresh List of Titulo pairs, a code-to-description lookup, and a cached ListHashMap
 * catalog that SIRECommonParametersLoader registers. The is... predicates compare a code's exact
 * string form.
 */
package pt.prirotia.sire.v2010.util;

import java.util.ArrayList;
import java.util.List;

import pt.prirotia.sire.v2010.catalogs.Cat_TituloDe;
import pt.opensoft.util.ListHashMap;

public class Titulos
{
    private static ListHashMap TITULOS_CAT_LIST;
    public static final int TITULO1_KEY = 1;
    public static final int TITULO2_KEY = 2;
    public static final int TITULO3_KEY = 3;

    public static final String TITULO1 = "Honorários";
    public static final String TITULO2 = "Adiantamento por conta de honorários";
    public static final String TITULO3 = "Adiantamento para pagamento de despesas por conta e em nome do cliente";

    /**
     * Builds a new list on every call, so callers may change it without affecting others.
     */
    public static List<Titulo> getTitulos()
    {
        List<Titulo> temp = new ArrayList<Titulo>();
        temp.add(new Titulo(TITULO1_KEY, TITULO1));
        temp.add(new Titulo(TITULO2_KEY, TITULO2));
        temp.add(new Titulo(TITULO3_KEY, TITULO3));

        return temp;
    }
    
    /**
     * Parses the code as a number, so "01" gives Honorários while isHonorarios("01") is false. "4"
     * gives "Indefinido", and null or non-numeric input throws NumberFormatException.
     */
    public static String getTituloByCode(String code)
    {
        int c = Integer.parseInt(code);
        switch(c)
        {
            case TITULO1_KEY:
                return TITULO1;
            case TITULO2_KEY:
                return TITULO2;
            case TITULO3_KEY:
                return TITULO3;                
            default:
                return "Indefinido";
        }
    }

    /**
     * Cached like SubSistemaSaudeUtil. The keys are "1", "2" and "3" plus a null blank entry, and
     * the descriptions repeat the literal text of TITULO1–3 instead of using the constants, so the
     * two must be edited together.
     */
    public static ListHashMap getTitulosListHashMap()
    {
        if(TITULOS_CAT_LIST != null)
        {
            return TITULOS_CAT_LIST;
        }

        TITULOS_CAT_LIST = new ListHashMap();

        TITULOS_CAT_LIST.put(null, new Cat_TituloDe(null, " "));
        TITULOS_CAT_LIST.put(String.valueOf(TITULO1_KEY), new Cat_TituloDe(String.valueOf(TITULO1_KEY), "Honorários"));
        TITULOS_CAT_LIST.put(String.valueOf(TITULO2_KEY), new Cat_TituloDe(String.valueOf(TITULO2_KEY), "Adiantamento por conta de honorários"));
        TITULOS_CAT_LIST.put(String.valueOf(TITULO3_KEY), new Cat_TituloDe(String.valueOf(TITULO3_KEY), "Adiantamento para pagamento de despesas por conta e em nome do cliente"));

        return TITULOS_CAT_LIST;
    }

	public static boolean isHonorarios(String code)
    {
		return code != null && code.equals(String.valueOf(TITULO1_KEY));
	}
	
	public static boolean isAdiantamentoContaHonorarios(String code)
    {
		return code != null && code.equals(String.valueOf(TITULO2_KEY));
	}
	
	public static boolean isAdiantamentoPagamentoDespesasConta(String code)
    {
		return code != null && code.equals(String.valueOf(TITULO3_KEY));
	}
	
    /**
     * Code and description pair returned by getTitulos; its package-visible fields are set only by
     * the constructor here.
     */
    public static class Titulo
    {
        int code;
        String descr;

        public Titulo(int code, String descr)
        {
            this.code = code;
            this.descr = descr;
        }

        public int getCode()
        {
            return code;
        }

        public String getDescr()
        {
            return descr;
        }
    }
}

package pt.opensoft.taxclient.model;

/**
 * Identifies an annex of a declaration: the annex type id (the simple class name of the annex model
 * without the "Model" suffix, e.g. "Recibo" for ReciboModel) and, for annexes that can occur more
 * than once, a sub-identifier (e.g. the receipt number).
 */
public class FormKey
{
    private static final String MODEL_SUFFIX = "Model";

    private final String id;
    private final String subId;

    public FormKey(Class<? extends AnexoModel> anexoClass)
    {
        this(anexoClass, null);
    }

    public FormKey(Class<? extends AnexoModel> anexoClass, String subId)
    {
        this(idOf(anexoClass), subId);
    }

    /**
     * Key from the annex id as written in a declaration file.
     */
    public FormKey(String id, String subId)
    {
        if (id == null)
            throw new IllegalArgumentException("FormKey sem identificador");
        this.id = id;
        this.subId = subId;
    }

    private static String idOf(Class<? extends AnexoModel> anexoClass)
    {
        String name = anexoClass.getSimpleName();
        return name.endsWith(MODEL_SUFFIX) ? name.substring(0, name.length() - MODEL_SUFFIX.length()) : name;
    }

    public String getId()
    {
        return id;
    }

    public String getSubId()
    {
        return subId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof FormKey))
            return false;
        FormKey other = (FormKey)obj;
        return id.equals(other.id) && (subId == null ? other.subId == null : subId.equals(other.subId));
    }

    @Override
    public int hashCode()
    {
        return id.hashCode() * 31 + (subId == null ? 0 : subId.hashCode());
    }

    @Override
    public String toString()
    {
        return subId == null ? id : id + "|" + subId;
    }
}

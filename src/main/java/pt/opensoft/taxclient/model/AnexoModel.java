package pt.opensoft.taxclient.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.jgoodies.binding.beans.Model;

import pt.opensoft.taxclient.util.HashCodeUtil;

/**
 * An annex of a declaration, identified by its FormKey and holding its quadros by simple class name
 * in the order they were added.
 */
public abstract class AnexoModel extends Model implements Comparable<AnexoModel>
{
    private static final long serialVersionUID = 1L;

    private final FormKey formKey;

    private final Map<String, QuadroModel> quadros = new LinkedHashMap<String, QuadroModel>();

    public AnexoModel(FormKey formKey)
    {
        this.formKey = formKey;
    }

    public FormKey getFormKey()
    {
        return formKey;
    }

    /**
     * Adds the quadro under its simple class name; false (and nothing changed) when a quadro of that
     * name is already there.
     */
    public boolean addQuadro(QuadroModel quadro)
    {
        String name = quadro.getClass().getSimpleName();
        if (quadros.containsKey(name))
            return false;
        quadros.put(name, quadro);
        return true;
    }

    public QuadroModel getQuadro(String simpleClassName)
    {
        return quadros.get(simpleClassName);
    }

    /**
     * The quadros in the order they were added.
     */
    public List<QuadroModel> getQuadros()
    {
        return new ArrayList<QuadroModel>(quadros.values());
    }

    /**
     * Orders by annex id, then by sub-identifier, numerically when both are numbers; a missing
     * sub-identifier comes first.
     */
    @Override
    public int compareTo(AnexoModel other)
    {
        FormKey otherKey = other.getFormKey();
        int byId = formKey.getId().compareTo(otherKey.getId());
        if (byId != 0)
            return byId;
        String a = formKey.getSubId();
        String b = otherKey.getSubId();
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        try
        {
            return Long.valueOf(a).compareTo(Long.valueOf(b));
        } catch (NumberFormatException e)
        {
            return a.compareTo(b);
        }
    }

    @Override
    public int hashCode()
    {
        return HashCodeUtil.hash(23, getQuadros());
    }
}

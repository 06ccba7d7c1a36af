package pt.opensoft.taxclient.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jgoodies.binding.beans.Model;

import pt.opensoft.taxclient.util.HashCodeUtil;

/**
 * A declaration: its id and version (written in its files) and its annexes. Annexes of one type
 * are kept together, the types in the order they first appeared, and within a type in compareTo
 * order. Adding or removing an annex fires ANEXO_ADDED or ANEXO_REMOVED with the annex as new or
 * old value.
 * <p>
 * The declaration is dirty when its hashCode (which the concrete models fold over all their fields)
 * differs from the one taken at the last {@link #resetDirty()}.
 */
public abstract class DeclaracaoModel extends Model
{
    private static final long serialVersionUID = 1L;

    public static final String ANEXO_ADDED = "anexoAdded";
    public static final String ANEXO_REMOVED = "anexoRemoved";

    private final String id;
    private final int version;

    private final List<AnexoModel> anexos = new ArrayList<AnexoModel>();

    private String declaracaoFilePath;

    private int cleanHashCode;

    public DeclaracaoModel(String id, int version)
    {
        this.id = id;
        this.version = version;
        resetDirty();
    }

    /**
     * The annex for the key, built with its quadros; null for a type this declaration does not
     * have.
     */
    protected abstract AnexoModel createAnexo(FormKey formKey);

    public String getId()
    {
        return id;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Creates the annex for the key (see createAnexo) and adds it.
     *
     * @throws IllegalArgumentException for a type this declaration does not have or a key already
     *             present
     */
    public AnexoModel addAnexo(FormKey formKey)
    {
        AnexoModel anexo = createAnexo(formKey);
        if (anexo == null)
            throw new IllegalArgumentException("Anexo desconhecido: " + formKey.getId());
        addAnexo(anexo);
        return anexo;
    }

    /**
     * @throws IllegalArgumentException when an annex with the same key is already present
     */
    public void addAnexo(AnexoModel anexo)
    {
        if (getAnexo(anexo.getFormKey()) != null)
            throw new IllegalArgumentException("Anexo repetido: " + anexo.getFormKey());
        int position = anexos.size();
        boolean sameTypeSeen = false;
        for (int i = 0; i < anexos.size(); i++)
        {
            AnexoModel other = anexos.get(i);
            if (other.getFormKey().getId().equals(anexo.getFormKey().getId()))
            {
                sameTypeSeen = true;
                if (anexo.compareTo(other) < 0)
                {
                    position = i;
                    break;
                }
                position = i + 1;
            } else if (sameTypeSeen)
            {
                break;
            }
        }
        anexos.add(position, anexo);
        firePropertyChange(ANEXO_ADDED, null, anexo);
    }

    public void removeAnexo(FormKey formKey)
    {
        AnexoModel anexo = getAnexo(formKey);
        if (anexo != null)
        {
            anexos.remove(anexo);
            firePropertyChange(ANEXO_REMOVED, anexo, null);
        }
    }

    public AnexoModel getAnexo(FormKey formKey)
    {
        for (AnexoModel anexo : anexos)
        {
            if (anexo.getFormKey().equals(formKey))
                return anexo;
        }
        return null;
    }

    /**
     * The first annex of the type.
     */
    public AnexoModel getAnexo(Class<? extends AnexoModel> anexoClass)
    {
        List<AnexoModel> ofType = getAllAnexosByType(anexoClass);
        return ofType.isEmpty() ? null : ofType.get(0);
    }

    public List<FormKey> getAllAnexosByType(String anexoId)
    {
        List<FormKey> keys = new ArrayList<FormKey>();
        for (AnexoModel anexo : anexos)
        {
            if (anexo.getFormKey().getId().equals(anexoId))
                keys.add(anexo.getFormKey());
        }
        return keys;
    }

    public List<AnexoModel> getAllAnexosByType(Class<? extends AnexoModel> anexoClass)
    {
        String anexoId = new FormKey(anexoClass).getId();
        List<AnexoModel> ofType = new ArrayList<AnexoModel>();
        for (AnexoModel anexo : anexos)
        {
            if (anexo.getFormKey().getId().equals(anexoId))
                ofType.add(anexo);
        }
        return ofType;
    }

    public List<AnexoModel> getAnexos()
    {
        return Collections.unmodifiableList(new ArrayList<AnexoModel>(anexos));
    }

    /**
     * Removes every annex and forgets the file path. The dirty reference is kept, so a model rebuilt
     * with the same content is still clean.
     */
    public void resetModel()
    {
        for (AnexoModel anexo : getAnexos())
        {
            removeAnexo(anexo.getFormKey());
        }
        declaracaoFilePath = null;
    }

    public boolean isDirty()
    {
        return hashCode() != cleanHashCode;
    }

    public void resetDirty()
    {
        cleanHashCode = hashCode();
    }

    public String getDeclaracaoFilePath()
    {
        return declaracaoFilePath;
    }

    public void setDeclaracaoFilePath(String declaracaoFilePath)
    {
        this.declaracaoFilePath = declaracaoFilePath;
    }

    @Override
    public int hashCode()
    {
        return HashCodeUtil.hash(23, anexos);
    }
}

package pt.opensoft.taxclient.model;

import com.jgoodies.binding.beans.Model;

/**
 * A quadro (section) of an annex: a bean whose fields are the properties marked
 * {@code @Type(Type.TYPE.CAMPO)}. Setters fire property changes, which the annex and the bindings
 * listen to. It is known in its annex by its simple class name.
 */
public abstract class QuadroModel extends Model
{
    private static final long serialVersionUID = 1L;

    /**
     * Quadros with fields override this over all their fields (the declaration's dirty state is the
     * change of this hash); a quadro without fields always hashes the same.
     */
    @Override
    public int hashCode()
    {
        return getClass().getName().hashCode();
    }
}

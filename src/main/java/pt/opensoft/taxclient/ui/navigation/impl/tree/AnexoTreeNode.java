package pt.opensoft.taxclient.ui.navigation.impl.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.FormKey;

/**
 * A leaf of the navigation tree for one annex (its user object), labelled with the annex id and
 * sub-identifier, e.g. "Recibo 7".
 */
public class AnexoTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    public AnexoTreeNode(AnexoModel anexo)
    {
        super(anexo, false);
    }

    public AnexoModel getAnexo()
    {
        return (AnexoModel)getUserObject();
    }

    public FormKey getFormKey()
    {
        return getAnexo().getFormKey();
    }

    @Override
    public String toString()
    {
        FormKey key = getFormKey();
        return key.getSubId() == null ? key.getId() : key.getId() + " " + key.getSubId();
    }
}

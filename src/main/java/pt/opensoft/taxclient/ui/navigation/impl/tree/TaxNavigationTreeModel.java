package pt.opensoft.taxclient.ui.navigation.impl.tree;

import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.NavigationModel;

/**
 * Tree model of the navigation: a DeclaracaoTreeNode root with one AnexoTreeNode per annex. A
 * property change of an annex repaints its node.
 */
public class TaxNavigationTreeModel extends DefaultTreeModel implements NavigationModel
{
    private static final long serialVersionUID = 1L;

    public TaxNavigationTreeModel(DeclaracaoTreeNode root)
    {
        super(root);
    }

    /**
     * Repaints the node of the annex the event comes from.
     */
    protected void firePropertyChange(PropertyChangeEvent event)
    {
        if (event.getSource() instanceof AnexoModel)
        {
            AnexoTreeNode node = findNode(((AnexoModel)event.getSource()).getFormKey());
            if (node != null)
                nodeChanged(node);
        }
    }

    /**
     * Path from the root to the node of the annex, or null when the tree does not show it.
     */
    public TreeNode[] findChildNodePath(FormKey formKey)
    {
        AnexoTreeNode node = findNode(formKey);
        return node == null ? null : getPathToRoot(node);
    }

    private AnexoTreeNode findNode(FormKey formKey)
    {
        TreeNode root = (TreeNode)getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            AnexoTreeNode child = (AnexoTreeNode)root.getChildAt(i);
            if (child.getFormKey().equals(formKey))
                return child;
        }
        return null;
    }

    /**
     * Makes the root's children the nodes of the given annexes, in that order: nodes for new annexes
     * are inserted first, then the nodes of annexes no longer listed are removed, so the root keeps
     * children throughout.
     */
    public void synchronize(List<AnexoModel> anexos)
    {
        DeclaracaoTreeNode root = (DeclaracaoTreeNode)getRoot();
        int position = 0;
        for (AnexoModel anexo : anexos)
        {
            while (position < root.getChildCount() && !containsSame(anexos, ((AnexoTreeNode)root.getChildAt(position)).getAnexo()))
                position++;
            if (position >= root.getChildCount() || ((AnexoTreeNode)root.getChildAt(position)).getAnexo() != anexo)
                insertNodeInto(new AnexoTreeNode(anexo), root, position);
            position++;
        }
        for (int i = root.getChildCount() - 1; i >= 0; i--)
        {
            AnexoTreeNode child = (AnexoTreeNode)root.getChildAt(i);
            if (!containsSame(anexos, child.getAnexo()))
                removeNodeFromParent(child);
        }
        nodeChanged(root);
    }

    private static boolean containsSame(List<AnexoModel> anexos, AnexoModel anexo)
    {
        for (AnexoModel a : anexos)
        {
            if (a == anexo)
                return true;
        }
        return false;
    }
}

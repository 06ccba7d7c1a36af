/*
 * JTree for the navigation model that allows one selected node at a time.
 */
package pt.opensoft.taxclient.ui.navigation.impl.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import pt.opensoft.taxclient.model.NavigationModel;

/**
 * The navigation tree: one annex selected at a time, root shown.
 */
public class TaxNavigationTree extends JTree
{
    private static final long serialVersionUID = 1L;

    public TaxNavigationTree()
    {
        // Starts with a root-less model, an empty tree, until setModel supplies a NavigationModel.
        super(new DefaultTreeModel(null));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(false);
    }

    public void setModel(NavigationModel navigationModel)
    {
        super.setModel(navigationModel);
        // Expands row 0, the root, so its annex nodes are shown at once.
        expandRow(0);
    }
}

package pt.opensoft.taxclient.ui.navigation.impl.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root of the navigation tree: the declaration, labelled with its name; its children are
 * AnexoTreeNodes.
 */
public class DeclaracaoTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    public DeclaracaoTreeNode(String label)
    {
        super(label);
    }
}

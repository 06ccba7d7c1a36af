package pt.opensoft.taxclient.model;

import javax.swing.tree.TreeModel;

/**
 * The navigation over the annexes of a declaration, shown as a tree.
 */
public interface NavigationModel extends TreeModel
{
}

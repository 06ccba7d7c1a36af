/*
 * Swing panel that shows the navigation tree inside a borderless scroll pane. The model is handed
 * to the tree, listeners are attached to the tree as selection listeners, and selection events
 * from elsewhere are mirrored onto the tree. getNearestFormKey walks the root's direct children to
 * find a form's neighbour.
 */
package pt.opensoft.taxclient.ui.navigation.impl;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.NavigationModel;
import pt.opensoft.taxclient.ui.event.NavigationItemEvent;
import pt.opensoft.taxclient.ui.event.SelectionEvent;
import pt.opensoft.taxclient.ui.navigation.NavigationDisplayer;
import pt.opensoft.taxclient.ui.navigation.impl.tree.AnexoTreeNode;
import pt.opensoft.taxclient.ui.navigation.impl.tree.DeclaracaoTreeNode;
import pt.opensoft.taxclient.ui.navigation.impl.tree.TaxNavigationTree;
import pt.opensoft.taxclient.ui.navigation.impl.tree.TaxNavigationTreeModel;

public class DefaultNavigationDisplayer extends JPanel implements NavigationDisplayer, MouseListener, TreeSelectionListener
{
    private static final long serialVersionUID = 5311556361267026499L;

    protected TaxNavigationTree tree;

    private JScrollPane treeScrollPane;

    public DefaultNavigationDisplayer()
    {
        setLayout(new BorderLayout());
        // initTree is overridable; the null check lets a subclass leave tree unset and get a panel
        // with no scroll pane.
        initTree();
        if ( tree != null )
        {
            treeScrollPane = new JScrollPane( tree );
            treeScrollPane.setBorder( BorderFactory.createEmptyBorder() );
            add( treeScrollPane, BorderLayout.CENTER );
            // The panel registers itself, but its own valueChanged does nothing.
            tree.addTreeSelectionListener(this);
        }

        // A border is applied only if the look and feel defines this key.
        Border border = UIManager.getBorder( "DefaultNavigationDisplayer.border" );
        if ( border != null )
            super.setBorder( border );
    }

    protected void initTree()
    {
        tree = new TaxNavigationTree();
    }

    @Override
    public void setModel( NavigationModel navigationModel )
    {
        tree.setModel( navigationModel );
    }

    @Override
    public void navigationItemSelected( NavigationItemEvent navigationItemSelectedEvent )
    {
    }

    @Override
    public FormKey getNearestFormKey( FormKey formKey )
    {
        // Only the root's direct children are searched, and each must be an AnexoTreeNode. The
        // previous sibling is preferred over the next one. For children A, B and C: B gives A, A
        // gives B, and C gives B. A key that is the only child, or that is not found, gives null.
        DeclaracaoTreeNode root = (DeclaracaoTreeNode)tree.getModel().getRoot();
        int childCount = root.getChildCount();
        for ( int i = 0; i < childCount; i++ )
        {
            AnexoTreeNode child = (AnexoTreeNode)root.getChildAt( i );
            FormKey nodeFormKey = child.getFormKey();
            if ( nodeFormKey.equals( formKey ) )
            {
                int previousIndex = i-1;
                if ( previousIndex >= 0 )
                {
                    AnexoTreeNode previousNode = (AnexoTreeNode)root.getChildAt( previousIndex );
                    return previousNode.getFormKey();
                }

                int nextIndex = i+1;
                if ( nextIndex < childCount )
                {
                    AnexoTreeNode nextNode = (AnexoTreeNode)root.getChildAt( nextIndex );
                    return nextNode.getFormKey();
                }
            }
        }
        return null;
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
    }

    @Override
    public void mouseEntered( MouseEvent e )
    {
    }

    @Override
    public void mouseExited( MouseEvent e )
    {
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
    }

    @Override
    public void registerListener( EventListener listener )
    {
        // Listeners of any other type are silently ignored, and the same holds when unregistering.
        if ( listener instanceof TreeSelectionListener )
        {
            tree.addTreeSelectionListener((TreeSelectionListener)listener);
        }
    }

    @Override
    public void unregisterListener( EventListener listener )
    {
        if ( listener instanceof TreeSelectionListener )
        {
            tree.removeTreeSelectionListener((TreeSelectionListener)listener);
        }
    }

    @Override
    public void setSelectionNavigationItem (Object path)
    {
        // Throws ClassCastException unless a TreePath is passed.
        tree.setSelectionPath ((TreePath)path);
    }
    
    @Override
    public void selectedAnexoChanged( SelectionEvent selectedEvent )
    {
        // When the event comes from the tree model itself, the path is only scrolled into view.
        // When it comes from anything else, the selection is replaced, the lead path is set and
        // the tree is repainted. A key with no matching node returns early in both branches.
        Object source = selectedEvent.getSource();
        if (source instanceof TaxNavigationTreeModel)
        {
            TaxNavigationTreeModel model = (TaxNavigationTreeModel)tree.getModel();
            TreeNode [] nodes = model.findChildNodePath( selectedEvent.getFormKey() );
            if (nodes == null || nodes.length == 0)
            {
                return;
            }
            TreePath path = new TreePath(nodes);
            tree.scrollPathToVisible(path);
        }
        else
        {
            TaxNavigationTreeModel model = (TaxNavigationTreeModel)tree.getModel();
            TreeNode [] nodes = model.findChildNodePath( selectedEvent.getFormKey() );
            if (nodes == null || nodes.length == 0)
            {
                return;
            }
            TreePath path = new TreePath(nodes);
            tree.getSelectionModel().clearSelection();
            tree.getSelectionModel().setSelectionPath(path);
            tree.setLeadSelectionPath(path);
            tree.scrollPathToVisible(path);
            tree.updateUI();
        }
    }

    @Override
    public void valueChanged( TreeSelectionEvent e )
    {
    }
}

/*
 * Draws each node of the annex navigation tree, choosing a leaf's icon and colour from the state
 * of the receipt model it holds, and relabelling every non-leaf node with the session's tax number
 * or the application name. The cell is first set up by the standard Swing renderer and then
 * adjusted here. The isDirty and hasErrors helpers both unwrap the node's user object and report
 * false for anything that is not a ReciboModel.
 */
package pt.opensoft.taxclient.ui.layout.impl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.ui.navigation.impl.tree.AnexoTreeNode;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.util.StringUtil;

public class SireAnexosTreeCellRenderer extends DefaultTreeCellRenderer
{
    protected Icon dirtyIcon = IconFactory.getIconSmall(SIREGUIParameters.ICON_RECIBO_DIRTY);
    protected Icon cleanIcon = IconFactory.getIconSmall(SIREGUIParameters.ICON_RECIBO_CLEAN);
    protected Icon errorIcon = IconFactory.getIconSmall(SIREGUIParameters.ICON_RECIBO_ERRORS);

    @Override
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus )
    {
        // The base renderer sets the default text, icon, colours and selection look first, so the
        // branches below only override what they need.
        super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus);

        // Errors are tested before dirtiness, so a receipt that is both dirty and has errors shows
        // the error icon. A leaf holding any non-receipt model counts as neither, and falls into
        // the clean branch.
        if ( leaf && hasErrors(value) )
        {
            setIcon(errorIcon);
        }
        else if ( leaf && !isDirty(value) )
        {
            setIcon(cleanIcon);
            // Only clean leaves are greyed out; the other branches keep the foreground the base
            // renderer chose.
            setForeground(new Color( 190, 190, 190 ));
        }
        else if ( leaf && isDirty(value) )
        {
            setIcon(dirtyIcon);
        }
        else
        {
            // Every non-leaf node gets "NIF: " followed by the session value when one is set (for
            // example "NIF: 123456789"), otherwise the application name.
            String nifSessao = Session.getParameter( "nifSessao" );
            String displayName = StringUtil.isEmpty( nifSessao ) ? Session.getApplicationName() : "NIF: "+ nifSessao;
            setText( displayName );
            setToolTipText(null);
        }

        return this;
    }

    protected boolean isDirty( Object value )
    {
        // Precondition shared with hasErrors: every leaf must be an AnexoTreeNode whose user
        // object is an AnexoModel, or the casts throw ClassCastException.
        AnexoTreeNode node = (AnexoTreeNode)value;
        AnexoModel nodeInfo = (AnexoModel)node.getUserObject();
        if ( nodeInfo instanceof ReciboModel )
            return ((ReciboModel)nodeInfo).isDirty();
        return false;
    }

    protected boolean hasErrors( Object value )
    {
        AnexoTreeNode node = (AnexoTreeNode)value;
        AnexoModel nodeInfo = (AnexoModel)node.getUserObject();
        if ( nodeInfo instanceof ReciboModel )
            return ((ReciboModel)nodeInfo).hasErrors();
        return false;
    }
}

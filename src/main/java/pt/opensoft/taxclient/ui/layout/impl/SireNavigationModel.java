/*
 * Navigation tree model built around a receipt root node that passes each property change fired by
 * the root on to the model's own listeners.
 */
package pt.opensoft.taxclient.ui.layout.impl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import pt.opensoft.taxclient.ui.navigation.impl.tree.TaxNavigationTreeModel;

public class SireNavigationModel extends TaxNavigationTreeModel
{   
    public SireNavigationModel(SIREReciboTreeNode root)
    {
        super(root);
        
        // Without this bridge, changes the root announces would only reach listeners of the root,
        // not listeners of the model.
        root.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange( PropertyChangeEvent evt )
            {
                firePropertyChange(evt);
            }
        });
    }
}

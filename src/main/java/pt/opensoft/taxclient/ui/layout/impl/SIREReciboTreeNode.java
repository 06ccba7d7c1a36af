package pt.opensoft.taxclient.ui.layout.impl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.tree.MutableTreeNode;

import pt.opensoft.taxclient.ui.navigation.impl.tree.AnexoTreeNode;
import pt.opensoft.taxclient.ui.navigation.impl.tree.DeclaracaoTreeNode;

/**
 * Root of the Faturas-Recibo navigation. It listens to the annexes of its children and passes
 * their property changes (a Recibo turning dirty or clean, or gaining or losing errors) on to its
 * own listeners, so their icons can be repainted.
 */
public class SIREReciboTreeNode extends DeclaracaoTreeNode
{
    private static final long serialVersionUID = 1L;

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private final PropertyChangeListener anexoListener = evt -> propertyChangeSupport.firePropertyChange(evt);

    public SIREReciboTreeNode(String label)
    {
        super(label);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void insert(MutableTreeNode child, int index)
    {
        super.insert(child, index);
        if (child instanceof AnexoTreeNode)
            ((AnexoTreeNode)child).getAnexo().addPropertyChangeListener(anexoListener);
    }

    @Override
    public void remove(int index)
    {
        Object child = getChildAt(index);
        if (child instanceof AnexoTreeNode)
            ((AnexoTreeNode)child).getAnexo().removePropertyChangeListener(anexoListener);
        super.remove(index);
    }
}

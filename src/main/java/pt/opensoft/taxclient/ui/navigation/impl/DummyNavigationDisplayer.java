package pt.opensoft.taxclient.ui.navigation.impl;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JComponent;

import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.NavigationModel;
import pt.opensoft.taxclient.ui.event.NavigationItemEvent;
import pt.opensoft.taxclient.ui.event.SelectedListener;
import pt.opensoft.taxclient.ui.event.SelectionEvent;
import pt.opensoft.taxclient.ui.layout.DummyPlug;
import pt.opensoft.taxclient.ui.navigation.NavigationDisplayer;

public class DummyNavigationDisplayer extends JComponent implements NavigationDisplayer, DummyPlug
{
    protected List<SelectedListener> selectedListeners;

    public DummyNavigationDisplayer()
    {
        // Zero minimum, preferred and maximum sizes, together with invisibility, keep layouts from
        // reserving any room for this component.
        Dimension theZeroDimension = new Dimension(0, 0);
        setMaximumSize(theZeroDimension);
        setPreferredSize(theZeroDimension);
        setMinimumSize(theZeroDimension);
        setVisible(false);
        selectedListeners = new ArrayList<SelectedListener>();
    }

    @Override
    public void registerListener( EventListener listener )
    {
        // Only SelectedListeners are kept. Adding one twice stores it twice, and each unregister
        // call removes one occurrence.
        if (listener instanceof SelectedListener)
        {
            selectedListeners.add((SelectedListener)listener);
        }
    }

    @Override
    public void unregisterListener( EventListener listener )
    {
        if (listener instanceof SelectedListener)
        {
            selectedListeners.remove(listener);
        }
    }

    @Override
    public void setModel( NavigationModel navigationModel )
    {

    }

    @Override
    public void navigationItemSelected( NavigationItemEvent navigationItemSelectedEvent )
    {

    }

    @Override
    public void setSelectionNavigationItem( Object path )
    {
    }

    @Override
    public void selectedAnexoChanged( SelectionEvent selectedEvent )
    {
        // Listeners are called in the order they were registered, so the dummy acts as a
        // pass-through for selection changes.
        for ( SelectedListener selectedListener : selectedListeners )
        {
            selectedListener.selectedAnexoChanged( selectedEvent );
        }
    }

    @Override
    public FormKey getNearestFormKey( FormKey formKey )
    {
        return null;
    }
}

/*
 * Contract for the component that shows the navigation tree. It receives a navigation model, keeps
 * listeners, selects items and reacts to selection events through the two listener interfaces it
 * extends.
 */
package pt.opensoft.taxclient.ui.navigation;

import java.util.EventListener;

import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.NavigationModel;
import pt.opensoft.taxclient.ui.event.NavigationSelectionListener;
import pt.opensoft.taxclient.ui.event.SelectedListener;

/**
 * Classe a ser implementada pelo componente de apresentacao da arvore de navegacao.
 */
public interface NavigationDisplayer extends NavigationSelectionListener, SelectedListener
{
    void setModel( NavigationModel navigationModel );

    void registerListener( EventListener listener );

    void unregisterListener(EventListener listener);

    /**
     * The argument is untyped; DefaultNavigationDisplayer casts it to a TreePath.
     */
    void setSelectionNavigationItem (Object path);

    /**
     * Given a form key, returns a neighbouring form's key, or null when there is none.
     */
    FormKey getNearestFormKey( FormKey formKey );
}

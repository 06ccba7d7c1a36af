/*
 * Event carrying the FormKey of the selected annex. The key is fixed when the event is built and
 * is read back by getFormKey.
 */
package pt.opensoft.taxclient.ui.event;

import java.util.EventObject;

import pt.opensoft.taxclient.model.FormKey;

/**
 * The annex identified by the key was selected.
 */
public class SelectionEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    /**
     * The key may be null, because the constructor stores whatever it is given.
     */
    private final FormKey formKey;

    public SelectionEvent(Object source, FormKey formKey)
    {
        super(source);
        this.formKey = formKey;
    }

    public FormKey getFormKey()
    {
        return formKey;
    }
}

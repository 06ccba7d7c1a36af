package pt.opensoft.taxclient.ui.event;

import java.util.EventListener;

/**
 * Told when the selected annex of the declaration changes.
 */
public interface SelectedListener extends EventListener
{
    void selectedAnexoChanged(SelectionEvent selectedEvent);
}

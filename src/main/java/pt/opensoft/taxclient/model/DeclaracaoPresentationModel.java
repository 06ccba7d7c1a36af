package pt.opensoft.taxclient.model;

import java.util.ArrayList;
import java.util.List;

import com.jgoodies.binding.beans.Model;

import pt.opensoft.taxclient.ui.event.SelectedListener;
import pt.opensoft.taxclient.ui.event.SelectionEvent;

/**
 * The declaration being edited and what is selected in it: the annex (SelectedListeners are told
 * with a SelectionEvent whose source is this model) and the quadro (property SELECTED_QUADRO).
 */
public class DeclaracaoPresentationModel extends Model
{
    private static final long serialVersionUID = 1L;

    public static final String SELECTED_QUADRO = "selectedQuadro";

    private final DeclaracaoModel declaracaoModel;

    private final List<SelectedListener> selectedListeners = new ArrayList<SelectedListener>();

    private FormKey selectedAnexo;

    private String selectedQuadro;

    public DeclaracaoPresentationModel(DeclaracaoModel declaracaoModel)
    {
        this.declaracaoModel = declaracaoModel;
    }

    public DeclaracaoModel getDeclaracaoModel()
    {
        return declaracaoModel;
    }

    public FormKey getSelectedAnexo()
    {
        return selectedAnexo;
    }

    /**
     * Selects the annex and tells the listeners; selecting the annex already selected tells nobody.
     */
    public void setSelectedAnexo(FormKey formKey)
    {
        setSelectedAnexo(formKey, this);
    }

    /**
     * Selects the annex on behalf of the source of the selection (e.g. the navigation, when the
     * user picked the annex there), which the listeners' SelectionEvent carries.
     */
    public void setSelectedAnexo(FormKey formKey, Object source)
    {
        if (formKey == null ? selectedAnexo == null : formKey.equals(selectedAnexo))
            return;
        selectedAnexo = formKey;
        SelectionEvent event = new SelectionEvent(source, formKey);
        for (SelectedListener listener : new ArrayList<SelectedListener>(selectedListeners))
        {
            listener.selectedAnexoChanged(event);
        }
    }

    public String getSelectedQuadro()
    {
        return selectedQuadro;
    }

    /**
     * Selects a quadro of the selected annex by its simple class name (e.g. "Quadro1").
     */
    public void setSelectedQuadro(String quadro)
    {
        String old = selectedQuadro;
        selectedQuadro = quadro;
        firePropertyChange(SELECTED_QUADRO, old, quadro, true);
    }

    public void addSelectedListener(SelectedListener listener)
    {
        selectedListeners.add(listener);
    }
}

package pt.opensoft.taxclient.actions.structural.add.multi.impl.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import pt.opensoft.swing.DialogFactory;
import pt.opensoft.taxclient.actions.structural.add.multi.AddMultipleAnexoActionBean;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;

/**
 * Popup menu with one item that adds an annex of a type that can occur more than once: it asks the
 * user for the sub-identifier (obtainSubId), checks it (validateSubId), refuses one already in the
 * declaration, adds the annex, lets the subclass complete it (postAddAnexo) and selects it.
 */
public abstract class AddAnexoPopupMenu extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    private final Class<? extends AnexoModel> anexoClass;

    private final DeclaracaoModel declaracaoModel;

    public AddAnexoPopupMenu(Class<? extends AnexoModel> anexoClass, DeclaracaoModel declaracaoModel, String question)
    {
        this.anexoClass = anexoClass;
        this.declaracaoModel = declaracaoModel;
        JMenuItem addItem = new JMenuItem("Adicionar " + new FormKey(anexoClass).getId());
        addItem.setToolTipText(question);
        addItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addAnexo();
            }
        });
        add(addItem);
    }

    /**
     * True when the text typed may be the sub-identifier of the annex to add.
     */
    public abstract boolean validateSubId(DeclaracaoModel currentDeclaracaoM, String inputFromDialog);

    /**
     * Asks the user for the sub-identifier of the annex to add.
     */
    public abstract AddMultipleAnexoActionBean obtainSubId(DeclaracaoModel currentDeclaracaoM);

    /**
     * Runs after the annex was added (e.g. to fill fields from its sub-identifier).
     */
    public abstract void postAddAnexo(DeclaracaoModel currentDeclaracaoM);

    /**
     * Gives the component the focus once it is shown (e.g. in a dialog built afterwards).
     */
    public void requestDeferredFocus(final JComponent component)
    {
        component.addAncestorListener(new AncestorListener()
        {
            public void ancestorAdded(AncestorEvent event)
            {
                component.requestFocusInWindow();
                component.removeAncestorListener(this);
            }

            public void ancestorRemoved(AncestorEvent event)
            {
            }

            public void ancestorMoved(AncestorEvent event)
            {
            }
        });
    }

    private void addAnexo()
    {
        AddMultipleAnexoActionBean answer = obtainSubId(declaracaoModel);
        if (answer == null || answer.getUserAction() != AddMultipleAnexoActionBean.UserAction.OK)
        {
            return;
        }
        String subId = answer.getSubID();
        if (!validateSubId(declaracaoModel, subId))
        {
            return;
        }
        FormKey formKey = new FormKey(anexoClass, subId);
        if (declaracaoModel.getAnexo(formKey) != null)
        {
            DialogFactory.instance().showErrorDialog("O anexo " + formKey.getId() + " " + subId + " já existe.");
            return;
        }
        declaracaoModel.addAnexo(formKey);
        postAddAnexo(declaracaoModel);
        if (Session.getCurrentDeclaracao() != null && Session.getCurrentDeclaracao().getDeclaracaoModel() == declaracaoModel)
        {
            Session.getCurrentDeclaracao().setSelectedAnexo(formKey);
        }
    }
}

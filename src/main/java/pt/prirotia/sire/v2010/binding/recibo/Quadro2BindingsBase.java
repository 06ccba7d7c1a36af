/*
 * Connects one Quadro2 bean to nine components of a Quadro2PanelExtension through a JGoodies
 * BeanAdapter, pairing each component with a bean property name; the subsistemaSaude and pais
 * fields also get their catalog from CatalogManager. The adapter and the panel live in static
 * fields, so only one Quadro2 binding exists at a time and each call replaces or releases it.
 * doBindings must run with a non-null model before rebind, because rebind works through the panel
 * it stored.
 */
package pt.prirotia.sire.v2010.binding.recibo;

import com.jgoodies.binding.beans.BeanAdapter;

import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.ui.recibo.Quadro2PanelExtension;
import pt.opensoft.swing.binding.BindingsProxy;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.util.Session;

public class Quadro2BindingsBase
{
    /**
     * Built with observeChanges set to true, so it listens to the bean's property changes until
     * release is called. A null model releases it but leaves this field set.
     */
    protected static BeanAdapter<Quadro2> beanModel = null;

    protected static Quadro2PanelExtension panelExtension = null;

    public static void doBindings(final Quadro2 model, final Quadro2PanelExtension panel)
    {
        // A null model only detaches: the adapter stops observing and drops its bean, while
        // beanModel and panelExtension keep their values, so a later rebind still reaches the old
        // panel.
        if (model == null)
        {
            if (beanModel == null)
            {
                return;
            }

            beanModel.release();
            beanModel.setBean(null);

            return;
        }

        // Binding again, to this or another panel, releases the old adapter first. Otherwise it
        // would still observe its bean and be attached to the earlier panel's components.
        if (beanModel != null)
        {
            beanModel.release();
            beanModel.setBean(null);
        }

        beanModel = new BeanAdapter<Quadro2>(model, true);
        panelExtension = panel;

        BindingsProxy.bind(panel.getNifAdquirenteServico(), beanModel, "nifAdquirenteServico", true);
        BindingsProxy.bind(panel.getSubsistemaSaude(), beanModel, "subsistemaSaude",
                CatalogManager.getInstance().getCatalog("Cat_SubsistemaSaude"));
        BindingsProxy.bind(panel.getNumBeneficiario(), beanModel, "numBeneficiario", true);
        BindingsProxy.bind(panel.getNifEstrangeiro(), beanModel, "nifEstrangeiro", true);
        BindingsProxy.bind(panel.getPais(), beanModel, "pais", CatalogManager.getInstance()
                .getCatalog("Cat_Pais"));
        BindingsProxy.bind(panel.getOutroSubSaude(), beanModel, "outroSubSaude", true);
        BindingsProxy.bind(panel.getCheckNIFEstrangeiro(), beanModel, "checkNIFEstrangeiro", true);
        BindingsProxy.bind(panel.getNomeAdquirente(), beanModel, "nomeAdquirente", true);
        BindingsProxy.bind(panel.getMoradaAdquirente(), beanModel, "moradaAdquirente", true);

        doBindingsForEnabled(panel);
    }

    /**
     * Clears the adapter's bean and empties the field, so the next doBindings skips its release
     * branch, then passes the model to the stored panel. panelExtension stays null until
     * doBindings has run with a non-null model, and until then this call throws
     * NullPointerException.
     */
    public static void rebind(Quadro2 model)
    {
        if (beanModel != null)
            beanModel.setBean(null);
        beanModel = null;
        panelExtension.setModel(model);
    }

    /**
     * Reads Session.isEditable for each component, so all nine fields share one enabled state; a
     * null Boolean from isEditable would throw on booleanValue.
     */
    public static void doBindingsForEnabled(Quadro2PanelExtension panel)
    {
        panel.getNifAdquirenteServico().setEnabled(Session.isEditable().booleanValue());
        panel.getSubsistemaSaude().setEnabled(Session.isEditable().booleanValue());
        panel.getNumBeneficiario().setEnabled(Session.isEditable().booleanValue());
        panel.getNifEstrangeiro().setEnabled(Session.isEditable().booleanValue());
        panel.getPais().setEnabled(Session.isEditable().booleanValue());
        panel.getOutroSubSaude().setEnabled(Session.isEditable().booleanValue());
        panel.getCheckNIFEstrangeiro().setEnabled(Session.isEditable().booleanValue());
        panel.getNomeAdquirente().setEnabled(Session.isEditable().booleanValue());
        panel.getMoradaAdquirente().setEnabled(Session.isEditable().booleanValue());
    }
}

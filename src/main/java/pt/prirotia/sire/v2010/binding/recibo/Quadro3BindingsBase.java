/*
 * Connects one Quadro3 bean to twelve components of a Quadro3PanelExtension through a JGoodies
 * BeanAdapter. regimeIVA, baseIncidenciaIRS, retencaoFonteIRS and tituloDe are also given their
 * catalog from CatalogManager. The adapter and the panel live in static fields, so one Quadro3
 * binding is active at a time. Quadro3Bindings.doBindings calls doBindings here first and then
 * adds listeners that read their values from these same panel components.
 */
package pt.prirotia.sire.v2010.binding.recibo;

import com.jgoodies.binding.beans.BeanAdapter;

import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.ui.recibo.Quadro3PanelExtension;
import pt.opensoft.swing.binding.BindingsProxy;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.util.Session;

public class Quadro3BindingsBase
{
    /**
     * Observes the bound bean until release is called. A null model releases it but leaves this
     * field set.
     */
    protected static BeanAdapter<Quadro3> beanModel = null;

    protected static Quadro3PanelExtension panelExtension = null;

    public static void doBindings(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        // A null model only detaches: the adapter stops observing and drops its bean, while
        // beanModel and panelExtension keep their values.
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

        // Binding again, to this or another panel, releases the old adapter so it no longer
        // observes its bean nor drives the fields bound to it.
        if (beanModel != null)
        {
            beanModel.release();
            beanModel.setBean(null);
        }

        // The true argument makes the adapter observe the bean's property changes, including the
        // valorIVA, valorIRS and importanciaRecebida values that the Quadro3Bindings listeners
        // set.
        beanModel = new BeanAdapter<Quadro3>(model, true);
        panelExtension = panel;

        BindingsProxy.bind(panel.getServicoPrestado(), beanModel, "servicoPrestado", true);
        BindingsProxy.bind(panel.getImportancia(), beanModel, "importancia", true);
        BindingsProxy.bind(panel.getRegimeIVA(), beanModel, "regimeIVA", CatalogManager
                .getInstance().getCatalog("Cat_RegimeIVA"));
        BindingsProxy.bind(panel.getValorIVA(), beanModel, "valorIVA", true);
        BindingsProxy.bind(panel.getBaseIncidenciaIRS(), beanModel, "baseIncidenciaIRS",
                CatalogManager.getInstance().getCatalog("Cat_BaseIncidenciaIRS"));
        BindingsProxy.bind(panel.getRetencaoFonteIRS(), beanModel, "retencaoFonteIRS",
                CatalogManager.getInstance().getCatalog("Cat_RetencaoFonteIRS"));
        BindingsProxy.bind(panel.getValorIRS(), beanModel, "valorIRS", true);
        BindingsProxy.bind(panel.getImpostoSelo(), beanModel, "impostoSelo", true);
        BindingsProxy.bind(panel.getImportanciaRecebida(), beanModel, "importanciaRecebida", true);
        BindingsProxy.bind(panel.getImportanciaRecebidaExtenso(), beanModel,
                "importanciaRecebidaExtenso", true);
        BindingsProxy.bind(panel.getTituloDe(), beanModel, "tituloDe", CatalogManager
                .getInstance().getCatalog("Cat_TituloDe"));
        BindingsProxy.bind(panel.getDataPrestacaoServico(), beanModel, "dataPrestacaoServico", true);

        doBindingsForEnabled(panel);
    }

    /**
     * Clears the adapter's bean and empties the field, so the next doBindings skips its release
     * branch, then passes the model to the stored panel. panelExtension stays null until
     * doBindings has run with a non-null model, and until then this call throws
     * NullPointerException.
     */
    public static void rebind(Quadro3 model)
    {
        if (beanModel != null)
            beanModel.setBean(null);
        beanModel = null;
        panelExtension.setModel(model);
    }

    /**
     * All twelve fields, the computed ones included, take the same Session.isEditable flag.
     * Quadro3Bindings then sets the retencaoFonteIRS combo's state again through
     * disableSemRetencaoBehavior, so the final state of that combo comes from there.
     */
    public static void doBindingsForEnabled(Quadro3PanelExtension panel)
    {
        panel.getServicoPrestado().setEnabled(Session.isEditable().booleanValue());
        panel.getImportancia().setEnabled(Session.isEditable().booleanValue());
        panel.getRegimeIVA().setEnabled(Session.isEditable().booleanValue());
        panel.getValorIVA().setEnabled(Session.isEditable().booleanValue());
        panel.getBaseIncidenciaIRS().setEnabled(Session.isEditable().booleanValue());
        panel.getRetencaoFonteIRS().setEnabled(Session.isEditable().booleanValue());
        panel.getValorIRS().setEnabled(Session.isEditable().booleanValue());
        panel.getImpostoSelo().setEnabled(Session.isEditable().booleanValue());
        panel.getImportanciaRecebida().setEnabled(Session.isEditable().booleanValue());
        panel.getImportanciaRecebidaExtenso().setEnabled(Session.isEditable().booleanValue());
        panel.getTituloDe().setEnabled(Session.isEditable().booleanValue());
        panel.getDataPrestacaoServico().setEnabled(Session.isEditable().booleanValue());
    }
}

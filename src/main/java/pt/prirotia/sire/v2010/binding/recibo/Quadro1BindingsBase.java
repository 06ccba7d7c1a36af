package pt.prirotia.sire.v2010.binding.recibo;

import com.jgoodies.binding.beans.BeanAdapter;

import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.ui.recibo.Quadro1PanelExtension;
import pt.opensoft.swing.binding.BindingsProxy;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.util.Session;

public class Quadro1BindingsBase
{
	
	/**
	 * Static fields, so only one Quadro1 model and panel are bound at a time across the
	 * application.
	 */
	protected static BeanAdapter<Quadro1>   beanModel = null;
    protected static Quadro1PanelExtension panelExtension = null;
    
    /**
     * Do the UI bindings
     *
     * @param model   The model
     * @param panel The panel extension
     */
    public static void doBindings(Quadro1 model, Quadro1PanelExtension panel)
    {
    	// A null model unbinds the current bean, if any, and leaves the panel unbound.
    	if (model == null)
        {
            if (beanModel == null)
            {
                return;
            }
            else
            {
                beanModel.release();
                beanModel.setBean(null);
                return;
            }
        }

        // Binding again, to this or another panel, releases the old adapter before it is
        // replaced, so it no longer observes its bean nor drives the fields bound to it.
        if (beanModel != null)
        {
        	beanModel.release();
        	beanModel.setBean(null);
        }

        // observeChanges set to true makes the adapter listen to Quadro1 property changes, so the
        // panel follows model updates.
        beanModel = new BeanAdapter<Quadro1>(model, true);
        panelExtension = panel;
        
        BindingsProxy.bind(panel.getNumRecibo(), beanModel, "numRecibo", true);        
        BindingsProxy.bind(panel.getDemissao(), beanModel, "demissao", true);
        BindingsProxy.bind(panel.getNifPrestadorServico(), beanModel, "nifPrestadorServico", true);
        BindingsProxy.bind(panel.getNomePrestadorServico(), beanModel, "nomePrestadorServico", true);
                
		// The activity is bound against the Cat_Actividades catalog instead of as plain text.
		BindingsProxy.bind(panel.getActExercPrestadorServico(), 
						beanModel,
						"actExercPrestadorServico", 
						CatalogManager.getInstance().getCatalog("Cat_Actividades"));
		
        BindingsProxy.bind(panel.getMorada(), beanModel, "morada", true);
        
        //Activa ou desativa sempre os componentes segundo Sessão 

        doBindingsForEnabled(panel);
    }
    
    /**
     * Rebinds the modified model
     *
     * @param model   The modified model
     */
    public static void rebind(Quadro1 model)
    {
        // Requires an earlier doBindings, since panelExtension is dereferenced without a null
        // check.
        if (beanModel != null)
        {
            beanModel.setBean(null);
        }
        beanModel = null;
        panelExtension.setModel(model);
    }
    
	/**
     *  Activa ou desativa os componentes segundo Session.isEditable()
     *  
     * @param panel   The panel extension
     */
    public static void doBindingsForEnabled(Quadro1PanelExtension panel)
    {
    	// Read once per binding, so the enabled state follows Session.isEditable() at that moment,
    	// not later changes.
    	panel.getNumRecibo().setEnabled(Session.isEditable().booleanValue());    	
        panel.getDemissao().setEnabled(Session.isEditable().booleanValue());
        panel.getNifPrestadorServico().setEnabled(Session.isEditable().booleanValue());
        panel.getNomePrestadorServico().setEnabled(Session.isEditable().booleanValue());
        
        panel.getActExercPrestadorServico().setEnabled(Session.isEditable().booleanValue());
        
        panel.getMorada().setEnabled(Session.isEditable().booleanValue());
    }
}

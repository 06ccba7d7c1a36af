/*
 * Binds a Quadro2 model to its panel and keeps the panel's enabled fields in step with the model
 * through three listeners held in static fields. The first, on checkNIFEstrangeiro, switches
 * between the foreign NIF and country fields and the national NIF and address fields. The second,
 * on subsistemaSaude, enables the other-system field when the value is "99". The third, on the
 * parent's Quadro1 activity, enables the health-subsystem fields when the activity is listed in a
 * catalog. Each doExtraBindings call detaches the listeners from the previously bound model,
 * applies the current state and registers the listeners again.
 */
package pt.prirotia.sire.v2010.binding.recibo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.ui.recibo.Quadro2PanelExtension;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.util.StringUtil;

public class Quadro2Bindings extends Quadro2BindingsBase
{
	/**
	 * Static, so only one set of listeners exists, tied to the last Quadro2 that was bound.
	 */
	protected static SistemaSaudeListener			   outroSubSaudeListener	          = null;    
    protected static PropertyChangeListener            checkNIFEstrangeiroPropertyListener = null;
    protected static ActividadeSaudeBinderListener     actividadeSubsistemaListener = null;
    
    public static void doBindings(Quadro2 model, Quadro2PanelExtension panel)
    {
    	Quadro2BindingsBase.doBindings(model, panel);
    	doExtraBindings(panel, model);
    }

	/**
	 * Regista os listeners e sincroniza o estado do painel com o modelo.
	 * 
	 * @param panel
	 * @param model
	 */
	public static void doExtraBindings(Quadro2PanelExtension panel, Quadro2 model)
	{
		// With no model there is nothing to sync or listen to, so the method returns before
		// touching the listeners.
		if (model == null)
		{
			return;
		}
		
		// A null flag becomes false, so the sync below sees a definite value.
		if(model.getCheckNIFEstrangeiro()==null)
		{
			model.setCheckNIFEstrangeiro(false);
		}
		
		// This must run before listenActividade, which registers only while its field is null.
		// Without the clearing, a new model would keep the old activity listener and get none of
		// its own.
		clearListeners(panel,model);
		
		syncModelWithUI(panel, model);
		
		listenActividade( panel,  model);
		listenOutroSubSaude(panel, model);
		
		// Applies the activity that Quadro1 already holds, so the panel is correct before any
		// change event arrives.
		saudeDynamics(panel, model, model.getPai().getQuadro1().getActExercPrestadorServico());
	}
	
	/**
	 * Finds the previously bound Quadro2 through the activity listener's model and removes each
	 * listener by the property name it was added under.
	 */
	private static void clearListeners(Quadro2PanelExtension panel, Quadro2 model)
	{
		// The listeners were added by property name to the previously bound Quadro2 (and its
		// Quadro1), so they are removed from there by the same names.
		Quadro2 bound = (actividadeSubsistemaListener != null) ? actividadeSubsistemaListener.model : null;
		
        if (checkNIFEstrangeiroPropertyListener != null && bound != null)
        {
            bound.removePropertyChangeListener("checkNIFEstrangeiro", checkNIFEstrangeiroPropertyListener);
        }
        
        if (outroSubSaudeListener != null)
        {
            outroSubSaudeListener.model.removePropertyChangeListener("subsistemaSaude", outroSubSaudeListener);
        }
        
        if (actividadeSubsistemaListener != null)
        {
            // When the activity listener is set, bound is its model, so it is not null here.
            bound.getPai().getQuadro1().removePropertyChangeListener("actExercPrestadorServico", actividadeSubsistemaListener);
        }
		
		outroSubSaudeListener 			      = null;    
		checkNIFEstrangeiroPropertyListener   = null;
	    actividadeSubsistemaListener 		  = null;
	}
	
	/**
	 * Adds the listener only once per binding; clearListeners resets the field to null first.
	 */
	public static void listenActividade(Quadro2PanelExtension panel, Quadro2 model)
	{
	    if (actividadeSubsistemaListener == null)
        {
            actividadeSubsistemaListener = new ActividadeSaudeBinderListener(panel, model);
            model.getPai().getQuadro1().addPropertyChangeListener("actExercPrestadorServico", actividadeSubsistemaListener);
        }
	    
	}
	
	/**
	 * Keeps the panel and model it was created for. clearListeners also reads that model to find
	 * what is currently bound.
	 */
	public static class ActividadeSaudeBinderListener implements PropertyChangeListener
	{
	        protected Quadro2PanelExtension panel;
	        protected Quadro2 model;
	        
	        public ActividadeSaudeBinderListener(Quadro2PanelExtension panel, Quadro2 model){
	        	this.panel = panel;
	        	this.model = model;
	        }
	        
	        @Override
	        public void propertyChange(PropertyChangeEvent evt)
	        {
	        	// The new value is the activity code set on Quadro1, read as a String.
	        	saudeDynamics(panel, model,(String)evt.getNewValue());
	        }
	}
	
	
   
	/**
	 * Example: an empty activity, or one missing from the catalog, disables all three health
	 * fields. A listed activity enables the subsystem and beneficiary fields, and enables the
	 * other-system field only while subsistemaSaude is "99".
	 */
	public static void saudeDynamics(Quadro2PanelExtension panel, Quadro2 model, String actividade)
	{
		//Activa ou desativa o sistema de saude segundo actividade definida em Quadro1 automaticamente
		if (StringUtil.isEmpty(actividade))
		{
			panel.disableSubsistemaSaude();
			panel.disableNumBenef();
			panel.disableOutroSistemaSaude();
			return;
		}
		// A null lookup means the activity is not in the catalog of activities that have a health
		// subsystem.
		if (CatalogManager.getInstance().getCatalog("Cat_ActividadesComSubsistemaSaude").get(actividade) == null)
		{
			panel.disableSubsistemaSaude();
			panel.disableNumBenef();
			panel.disableOutroSistemaSaude();		
		}
		else
		{
			panel.enableSubsistemaSaude();
			panel.enableNumBenef();
			
			if("99".equals(model.getSubsistemaSaude()))
			{
				panel.enableOutroSistemaSaude();
			}
			else
			{
				panel.disableOutroSistemaSaude();
			}
		}
	}
    
	/**
	 * Liga o campo checkNIFEstrangeiro ao estado dos campos do adquirente.
	 * 
	 * @param panel
	 * @param model
	 */
    private static void syncModelWithUI(Quadro2PanelExtension panel, Quadro2 model)
    {
    	if (checkNIFEstrangeiroPropertyListener != null)
        {
            model.removePropertyChangeListener(checkNIFEstrangeiroPropertyListener);
            checkNIFEstrangeiroPropertyListener = null;
        }
    	
        // True enables the foreign NIF and country fields and disables the national NIF and
        // address fields. False or null reverses this only when the foreign NIF field is currently
        // enabled, so a false value in national mode changes nothing.
        checkNIFEstrangeiroPropertyListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getNewValue() != null && ((Boolean)evt.getNewValue()).booleanValue())
                {
                	panel.enableNIFEstrangeiro();
                	panel.getPais().setEnabled(true);
                	panel.enablePais();
                	panel.disableNIFAdquirente();
                	panel.disableMoradaAdquirente();
                }
                else if(panel.getNifEstrangeiro().isEnabled())
                {
                	panel.disableNIFEstrangeiro();
                	panel.disablePais();
                	panel.enableNIFAdquirente();
                	panel.enableMoradaAdquirente();
                }                
            }
        };
        
        model.addPropertyChangeListener("checkNIFEstrangeiro", checkNIFEstrangeiroPropertyListener);
        
        // Sets the starting state the same way the listener does, but without checking whether the
        // foreign NIF field is enabled.
        if (model.getCheckNIFEstrangeiro() != null && model.getCheckNIFEstrangeiro() == true)
    	{
        	panel.enableNIFEstrangeiro();
        	panel.getPais().setEnabled(true);
        	panel.enablePais();
        	panel.disableNIFAdquirente();
        	panel.disableMoradaAdquirente();        	
    	}
        else if (model.getCheckNIFEstrangeiro() == null || model.getCheckNIFEstrangeiro() != true)
    	{
        	panel.disableNIFEstrangeiro();
        	panel.disablePais();
        	panel.enableNIFAdquirente();
        	panel.enableMoradaAdquirente();  	
    		
    	}
        
        // Sets the other-system field from the current subsystem value, since the listener reacts
        // only to later changes.
        if("99".equals(model.getSubsistemaSaude()))
		{
			panel.enableOutroSistemaSaude();
		}
		else
		{
			panel.disableOutroSistemaSaude();
		}
	    
    }
    
    /**
     * Any earlier listener is removed from the given model before a new one is added under
     * "subsistemaSaude".
     */
    private static void listenOutroSubSaude(Quadro2PanelExtension panel, Quadro2 model)
    {
    	if (outroSubSaudeListener != null)
        {
            model.removePropertyChangeListener(outroSubSaudeListener);
            outroSubSaudeListener = null;
        }

    	outroSubSaudeListener = new SistemaSaudeListener(panel, model);
        model.addPropertyChangeListener("subsistemaSaude", outroSubSaudeListener);
    }
    
    /**
     * Both branches enable the beneficiary number field; only the other-system field depends on
     * whether the new value is "99".
     */
    protected static class SistemaSaudeListener implements PropertyChangeListener
    {
    	Quadro2PanelExtension panel;
        Quadro2 model;
        
        public SistemaSaudeListener(Quadro2PanelExtension panel, Quadro2 model)
        {
        	this.panel = panel;
        	this.model = model;
        }
        
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
        	if("99".equals(evt.getNewValue()))
	    	{
				panel.enableOutroSistemaSaude();
				panel.enableNumBenef();
	    	}
	    	else
	    	{
	    		panel.disableOutroSistemaSaude();
	    		panel.enableNumBenef();
	    	}
        }
    }
}

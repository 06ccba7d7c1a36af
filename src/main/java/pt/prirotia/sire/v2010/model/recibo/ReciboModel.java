/*
 * Tracks, for one receipt form, whether any field has been edited and whether it has errors, and
 * announces each change of either state as a property change on the model. Every quadro added
 * through addQuadro gets a listener that sends its property changes, except those named in
 * defaultValues, to setDirty. setDirty keeps the current non-empty values and fires only on a
 * clean/dirty switch. compareTo orders receipts by form id and then numeric subId, and getLink
 * builds subId-qualified links.
 */
package pt.prirotia.sire.v2010.model.recibo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.QuadroModel;
import pt.opensoft.taxclient.model.annotations.Max;
import pt.opensoft.taxclient.model.annotations.Min;
import pt.opensoft.util.StringUtil;

@Min(value=0)
@Max(value=-1)
public class ReciboModel extends ReciboModelBase
{
	
	public static final String RECIBO_CHANGED_PROPERTY = "reciboChanged";
	public static final String RECIBO_HAS_ERRORS = "reciboWithErrors";
	
	/**
	 * Current non-empty values of edited properties, keyed by property name; the model is dirty
	 * exactly while this map is non-empty.
	 */
	protected Map<String, Object> dirtyValues;
	
	protected boolean isDirty = false;
	protected boolean hasErrors = false;
	
	/**
	 * Only the keys matter: a property named here never changes the dirty state, whatever value it
	 * takes.
	 */
	Map<String, Object> defaultValues = new HashMap<String, Object>();
	
	public ReciboModel(FormKey formKey, boolean addQuadrosToModel)
	{
		// The superclass constructor already calls the overridden addQuadro before these maps
		// exist; that works because the listeners only read them later, when a property changes.
		super(formKey, addQuadrosToModel);
		dirtyValues = new HashMap<String, Object>();
		defaultValues.put("numRecibo", 1);
		defaultValues.put("nifPrestadorServico", 1);
		defaultValues.put("checkNIFEstrangeiro", 1);
		defaultValues.put("nomePrestadorServico", 1);
		defaultValues.put("demissao", 1);
		defaultValues.put("morada", 1);
	}
	
	public Quadro1 getQuadro1() {
		return (Quadro1)getQuadro(Quadro1.class.getSimpleName());
	}
	
	public Quadro2 getQuadro2() {
		return (Quadro2)getQuadro(Quadro2.class.getSimpleName());
	}
	
	public Quadro3 getQuadro3() {
		return (Quadro3)getQuadro(Quadro3.class.getSimpleName());
	}
	
	@Override
	public boolean addQuadro(QuadroModel quadro) {
		boolean result = super.addQuadro(quadro);
		if(quadro instanceof Quadro2)
		{
			((Quadro2) quadro).setPai(this);
		}
		// we add a listener that updates the dirty state of the tax. The Dirty state is a
		// representation of changed values since the default values of each property.
		quadro.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if(!isADefaultValue(evt.getPropertyName(), evt.getNewValue()))
					setDirty(evt);
			}
		});
		
		return result;
	}
	
	private boolean isADefaultValue(String propertyName, Object newValue)
	{
		return defaultValues.get(propertyName) != null;
	}
	
	public void setDirty(PropertyChangeEvent evt)
	{
		boolean newDirty = false;
		// Null or an empty string counts as clearing the field, so it is dropped, and the model
		// stays dirty only if other fields still hold values.
		if(evt.getNewValue() == null || (evt.getNewValue() instanceof String && StringUtil.isEmpty((String) evt.getNewValue())))
		{
			dirtyValues.remove(evt.getPropertyName());
			newDirty = dirtyValues.size() != 0;
		}
		else{
			dirtyValues.put(evt.getPropertyName(), evt.getNewValue());
			newDirty = true;
		}
		
		// Events fire only on transitions, so listeners see clean to dirty once even after many
		// edits.
		if(!isDirty && newDirty)
		{
			firePropertyChange(RECIBO_CHANGED_PROPERTY, "clean", "dirty");
		}
		else if (isDirty && !newDirty)
		{
			firePropertyChange(RECIBO_CHANGED_PROPERTY, "dirty", "clean");
		}
		isDirty = newDirty;
	}
	
	
	public boolean isDirty()
	{
		return isDirty;
	}
	
	public String getLink(String linkWithoutSubId)
	{
		// For example, with subId 2, aRecibo.qQuadro3.fimportancia becomes
		// aRecibo|2.qQuadro3.fimportancia.
		return linkWithoutSubId.replaceFirst(RECIBO_LINK, RECIBO_LINK + "|" + getFormKey().getSubId());
	}
	
	public void setErrors(boolean hasErrors) {
		// As with the dirty flag, an event fires only when the flag actually flips.
		if(!this.hasErrors && hasErrors)
		{
			firePropertyChange(RECIBO_HAS_ERRORS, false, true);
		}
		if(this.hasErrors && !hasErrors)
		{
			firePropertyChange(RECIBO_HAS_ERRORS, true, false);
		}
		this.hasErrors = hasErrors; 
	}

	public boolean hasErrors() {
		return hasErrors;
	}
	
	@Override
	public int compareTo(AnexoModel anexoToCompare)
	{
		if(anexoToCompare == null)
			throw new NullPointerException("anexoToCompare cannot be null!");
		if(anexoToCompare.getFormKey() == null)
			throw new NullPointerException("anexoToCompare has no FormKey!");
		
		FormKey fKey = anexoToCompare.getFormKey();
		// Orders by form id first, then by subId as an Integer; a missing subId comes first and two
		// missing subIds compare equal.
		int keyComparison = this.getFormKey().getId().compareTo(fKey.getId());
		
		if(keyComparison != 0)
			return keyComparison;
		
		if((this.getFormKey().getSubId() == null ) || (fKey.getSubId() == null ))
			return (this.getFormKey().getSubId() == null) ? ((fKey.getSubId() == null) ? 0 : -1) : 1;
		
		// Numeric comparison puts subId 9 before 10, which string order would not; a non-numeric
		// subId makes Integer.valueOf throw NumberFormatException.
		Integer thisSubId 	= Integer.valueOf(this.getFormKey().getSubId());
		Integer subId 		= Integer.valueOf(fKey.getSubId());
		
		return thisSubId.compareTo(subId);
	}
}

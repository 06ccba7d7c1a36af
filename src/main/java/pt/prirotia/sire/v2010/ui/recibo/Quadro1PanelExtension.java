/*
 * Concrete Quadro1 panel: setModel stores the model and applies Quadro1Bindings to this panel. The
 * constructor binds first through super, then swaps the activity combo box's UI and makes the NIF
 * field non-editable.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import pt.prirotia.sire.v2010.binding.recibo.Quadro1Bindings;
import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.util.ui.appearance.ComboBoxDynamicUI;
import pt.opensoft.taxclient.ui.IBindablePanel;

public class Quadro1PanelExtension extends Quadro1PanelBase implements
	IBindablePanel<Quadro1> {

	public Quadro1PanelExtension(Quadro1 model) {
		super(model);
		initComboBoxes();
		getNifPrestadorServico().setEditable(false);
	}

	@Override
	public void setModel(Quadro1 model) {
		this.model = model;
		Quadro1Bindings.doBindings(model, this);
	}
	
	private void initComboBoxes() {
	    getActExercPrestadorServico().setUI(new ComboBoxDynamicUI());
	}

}

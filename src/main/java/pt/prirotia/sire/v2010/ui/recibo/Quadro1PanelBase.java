/*
 * Abstract base that keeps the bound Quadro1 model and calls the subclass's setModel from its
 * constructor, which runs after Quadro1Panel has built every component.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.opensoft.taxclient.ui.IBindablePanel;

public abstract class Quadro1PanelBase extends Quadro1Panel implements
	IBindablePanel<Quadro1> {
	private static final long serialVersionUID = 1L;

	protected Quadro1 model;

	@Override
	public abstract void setModel(Quadro1 model);

	@Override
	public Quadro1 getModel() {
		return model;
	}
	
	public Quadro1PanelBase(Quadro1 model) {
		setModel(model);
	}

}

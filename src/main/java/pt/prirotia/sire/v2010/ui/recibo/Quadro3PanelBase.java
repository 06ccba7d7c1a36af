/*
 * Adds a Quadro3 model slot to the section-3 form and leaves binding it to subclasses through the
 * abstract setModel.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.opensoft.taxclient.ui.IBindablePanel;

public abstract class Quadro3PanelBase extends Quadro3Panel implements IBindablePanel<Quadro3>
{

	private static final long serialVersionUID = 1L;

	protected Quadro3 model;

	@Override
	public abstract void setModel(Quadro3 model);

	@Override
	public Quadro3 getModel()
	{
		return model;
	}

	/**
	 * The subclass setModel runs here, after the widgets exist but before the subclass constructor
	 * body.
	 */
	public Quadro3PanelBase(Quadro3 model)
	{
		setModel(model);
	}
}

/*
 * Adds a Quadro2 model slot to the section-2 form and leaves binding it to subclasses through the
 * abstract setModel.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.opensoft.taxclient.ui.IBindablePanel;

public abstract class Quadro2PanelBase extends Quadro2Panel implements IBindablePanel<Quadro2>
{

	private static final long serialVersionUID = 1L;

	protected Quadro2 model;

	@Override
	public abstract void setModel(Quadro2 model);

	@Override
	public Quadro2 getModel()
	{
		return model;
	}

	/**
	 * The subclass setModel runs here, after the widgets exist but before the subclass constructor
	 * body.
	 */
	public Quadro2PanelBase(Quadro2 model)
	{
		setModel(model);
	}
}

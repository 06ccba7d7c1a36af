/*
 * Adds behaviour on top of the section-2 form. Construction binds the given Quadro2 model to the
 * widgets and then gives the health-subsystem combo a different UI delegate. Each disable method
 * hides one group of widgets and, when a model is set, clears the matching model property to null.
 * Each enable method only shows the widgets again and restores no value.
 */
package pt.prirotia.sire.v2010.ui.recibo;

import pt.prirotia.sire.v2010.binding.recibo.Quadro2Bindings;
import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.util.ui.appearance.ComboBoxDynamicUI;
import pt.opensoft.taxclient.ui.IBindablePanel;

public class Quadro2PanelExtension extends Quadro2PanelBase implements IBindablePanel<Quadro2>
{

	public Quadro2PanelExtension(Quadro2 model)
	{
		// super(model) has already run setModel, and with it the bindings, on widgets built by
		// Quadro2Panel; the combo UI is replaced only after that.
		super(model);
		initComboBoxes();
	}

	public void setModel(Quadro2 model)
	{
		// The model is stored before binding, so anything reached from doBindings already sees it
		// through getModel.
		this.model = model;
		Quadro2Bindings.doBindings(model, this);
	}

	private void initComboBoxes()
	{
		this.getSubsistemaSaude().setUI(new ComboBoxDynamicUI());
	}


	public void disableNIFAdquirente()
	{
		this.getNifAdquirenteServico().setVisible(false);
		this.getNifAdquirenteServicoLabel().setVisible(false);
		// The model is null only if null was given to the constructor or setModel. The widgets are
		// hidden either way.
		if(model != null)
		{
			model.setNifAdquirenteServico(null);
		}
	}

	public void enableNIFAdquirente()
	{
		this.getNifAdquirenteServico().setVisible(true);
		this.getNifAdquirenteServicoLabel().setVisible(true);
	}

	public void disableMoradaAdquirente()
	{
		this.getMoradaAdquirente().setVisible(false);
		this.getMoradaAdquirenteLabel().setVisible(false);
		if(model != null)
		{
			model.setMoradaAdquirente(null);
		}
	}

	public void enableMoradaAdquirente()
	{
		this.getMoradaAdquirente().setVisible(true);
		this.getMoradaAdquirenteLabel().setVisible(true);
	}

	public void disablePais()
	{
		// Hiding the panel hides the country label and combo together.
		this.getPaisPanel().setVisible(false);
		if(model != null)
		{
			model.setPais(null);
		}
	}

	public void enablePais()
	{
		this.getPaisPanel().setVisible(true);
	}

	public void disableNIFEstrangeiro()
	{
		// Hiding the panel hides the foreign-ID label and its text field together.
		this.getNifEstrangeiroPanel().setVisible(false);
		if(model != null)
		{
			model.setNifEstrangeiro(null);
		}
	}

	public void enableNIFEstrangeiro()
	{
		this.getNifEstrangeiroPanel().setVisible(true);
	}

	public void disableOutroSistemaSaude()
	{
		this.getOutroSubSaudeLabel().setVisible(false);
		this.getOutroSubSaude().setVisible(false);
		if(model != null)
		{
			model.setOutroSubSaude(null);
		}
	}

	public void enableOutroSistemaSaude()
	{
		this.getOutroSubSaudeLabel().setVisible(true);
		this.getOutroSubSaude().setVisible(true);
	}

	public void disableSubsistemaSaude()
	{
		this.getSubsistemaSaudeLabel().setVisible(false);
		this.getSubsistemaSaude().setVisible(false);
		if(model != null)
		{
			model.setSubsistemaSaude(null);
		}
	}

	public void enableSubsistemaSaude()
	{
		this.getSubsistemaSaudeLabel().setVisible(true);
		this.getSubsistemaSaude().setVisible(true);
	}

	public void disableNumBenef()
	{
		this.getNumBeneficiarioLabel().setVisible(false);
		this.getNumBeneficiario().setVisible(false);
		if(model != null)
		{
			model.setNumBeneficiario(null);
		}
	}

	public void enableNumBenef()
	{
		this.getNumBeneficiarioLabel().setVisible(true);
		this.getNumBeneficiario().setVisible(true);
	}
}

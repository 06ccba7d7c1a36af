package pt.prirotia.sire.v2010.model.rosto;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.FormKey;

/**
 * The Rosto (front page) annex of the declaration, with its single quadro QuadroInicio.
 */
public class RostoModel extends AnexoModel
{
	private static final long serialVersionUID = 1L;

	public RostoModel(FormKey formKey, boolean addQuadrosToModel)
	{
		super(formKey);
		if (addQuadrosToModel)
		{
			addQuadro(new QuadroInicio());
		}
	}
}

/*
 * Receipt form model keyed by a FormKey that can create its three quadros up front, with a hash
 * built from those quadros looked up by class simple name.
 */
package pt.prirotia.sire.v2010.model.recibo;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.annotations.Max;
import pt.opensoft.taxclient.model.annotations.Min;
import pt.opensoft.taxclient.util.HashCodeUtil;

@Min(value=0)
@Max(value=-1)
public class ReciboModelBase extends AnexoModel
{
	/* Recibo Form Links - beginning */
	public static final String RECIBO_LINK = "a" + "Recibo";
	/* Recibo Form Links - end */
		
	public ReciboModelBase(FormKey formKey, boolean addQuadrosToModel)
	{
		super(formKey);
		
		// When false, the model starts with no quadros.
		if(addQuadrosToModel)
		{
			addQuadro(new Quadro1());
			addQuadro(new Quadro2());
			addQuadro(new Quadro3());
		}
	}
	
	@Override
	public int hashCode()
	{
		int result = 23;
		
		// Quadros are hashed in the fixed order 1, 2, 3, so the result depends on their contents,
		// not on the order they were added.
		result = HashCodeUtil.hash(result, getQuadro(Quadro1.class.getSimpleName()));
		result = HashCodeUtil.hash(result, getQuadro(Quadro2.class.getSimpleName()));
		result = HashCodeUtil.hash(result, getQuadro(Quadro3.class.getSimpleName()));
		
		return result;
	}
}

/*
 * Declares the base SIRE declaration model, passing "SIRE" and 1 to DeclaracaoModel, and tells it
 * which annex class to build for each form key id. Any id other than "Rosto" or "Recibo" yields
 * null. hashCode combines the lists of both annex types.
 */
package pt.prirotia.sire.v2010.model;

import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.persistence.SchemaNamespace;
import pt.opensoft.taxclient.util.HashCodeUtil;

@SchemaNamespace("http://www.dgci.gov.pt/2009/SIRE")
public class SIREModelBase extends DeclaracaoModel
{
    public SIREModelBase()
    {
        super("SIRE", 1);
    }

    @Override
    protected AnexoModel createAnexo(FormKey formKey) {
        if ("Rosto".equals(formKey.getId())) {
            return new RostoModel(formKey, true);
        } else if ("Recibo".equals(formKey.getId())) {
            return new ReciboModel(formKey, true);
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Seeded with 23, then the Rosto list and the Recibo list are folded in that order.
        int result = 23;
        result = HashCodeUtil.hash(result, getAllAnexosByType(RostoModel.class));
        result = HashCodeUtil.hash(result, getAllAnexosByType(ReciboModel.class));
        return result;
    }

}

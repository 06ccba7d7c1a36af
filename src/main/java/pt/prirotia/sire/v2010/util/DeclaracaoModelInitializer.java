package pt.prirotia.sire.v2010.util;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;

/**
 * Builds the declaration the program starts with: the Rosto and no Recibo, not dirty.
 */
public class DeclaracaoModelInitializer
{
    public static DeclaracaoModel init()
    {
        SIREModel model = new SIREModel();
        model.addAnexo(new RostoModel(new FormKey(RostoModel.class), true));
        model.resetDirty();
        return model;
    }
}

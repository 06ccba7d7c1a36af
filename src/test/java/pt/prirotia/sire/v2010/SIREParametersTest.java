/*
 * Checks the session NIF derived from a declaration: it is null for a freshly initialized model
 * and while the first Recibo has no provider NIF, and becomes that first Recibo's NIF, as a
 * string, once set.
 */
package pt.prirotia.sire.v2010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pt.opensoft.taxclient.model.FormKey;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;

public class SIREParametersTest
{
    @Test
    public void nifSessaoComesFromTheFirstReciboAndIsNullWithoutNif()
    {
        SIREModel model = (SIREModel)DeclaracaoModelInitializer.init();
        assertNull(SIREParameters.getNIFSessaoFromDeclaracaoModel(model));

        // A Recibo added by hand has only its number.
        ReciboModel first = (ReciboModel)model.addAnexo(new FormKey(ReciboModel.class, "3"));
        first.getQuadro1().setNumRecibo(3L);
        // The second Recibo's NIF (123456789) does not count: only the first Recibo is consulted,
        // so the result stays null.
        ReciboModel second = (ReciboModel)model.addAnexo(new FormKey(ReciboModel.class, "4"));
        second.getQuadro1().setNifPrestadorServico(123456789L);
        assertNull(SIREParameters.getNIFSessaoFromDeclaracaoModel(model));

        // Setting 987654321 on the first Recibo now yields "987654321", not the second Recibo's
        // value.
        first.getQuadro1().setNifPrestadorServico(987654321L);
        assertEquals("987654321", SIREParameters.getNIFSessaoFromDeclaracaoModel(model));
    }
}

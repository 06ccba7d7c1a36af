/*
 * Drives the "Obter Gama" action through the running program's dialogs, then checks what reached
 * the Recibo list, the activities catalog, the selected form and the declaration file. Before each
 * test the class rule is asked for a new declaration. Each test runs the action, fills the "Obter
 * Gama" form with NIF, password and count, and answers whatever dialog follows. The static helpers
 * of ReceiptsProgram carry that interaction, and a short sleep follows the last dialog before
 * state is read.
 */
package pt.prirotia.sire.v2010.actions.declaracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.answer;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.fill;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.model;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.press;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.recibos;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.run;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;

/** "Obter Gama Faturas-Recibo" in the running program, against the receipts stand-in. */
public class SIREObterGamasActionTest {

    /**
     * The action's name as SIREParameters holds it. It is passed to run, and it is also the title
     * of the dialog that shows the wrong-password error in the second test.
     */
    private static final String ACTION = SIREParameters.OBTER_GAMAS_ACTION;
    @ClassRule
    public static final ReceiptsProgram program = new ReceiptsProgram();

    @Before
    public void newDeclaration() throws Exception {
        program.newDeclaration();
    }

    @Test
    public void addsTheRecibosOfEachRangeWithTheActivitiesSentAndSaves() throws Exception {
        // The range is expected to start right after the last number issued: with lastIssued 40,
        // asking for 3 expects 41, 42 and 43.
        int first = program.lastIssued() + 1;
        run(ACTION);
        // fill takes the button first and then the field values: NIF, password and the count of 3.
        answer("Obter Gama", fill("Obter", "123456789", "segredo", "3"));
        // The confirmation text lists the range in table cells, so both ends, first and first + 2,
        // are looked for as "| n |".
        String receipt = answer("Dados do pedido de gama", press("OK"));
        assertTrue(receipt, receipt.contains("| " + first + " |") && receipt.contains("| " + (first + 2) + " |"));
        // The wait lets the work that follows the last dialog finish before the list, catalog and
        // file are read.
        Thread.sleep(300);
        // recibos prints number:NIF pairs, and each new Recibo carries the NIF typed in the form.
        assertEquals("[" + first + ":123456789, " + (first + 1) + ":123456789, " + (first + 2) + ":123456789]", recibos());
        // The activities received with the range end up as the Cat_Actividades catalog, with three
        // entries, and are written to the CATALOG file.
        assertEquals(3, CatalogManager.getInstance().getCatalog("Cat_Actividades").size());
        assertEquals("Médicos clínica geral", CatalogManager.getInstance().getCatalog("Cat_Actividades").get("7014").toString());
        assertTrue(ReceiptsProgram.CATALOG.isFile());
        // The first Recibo of the range becomes the selected form, and the declaration is saved,
        // so the model is no longer dirty.
        assertEquals(new FormKey(ReciboModel.class, String.valueOf(first)), Session.getCurrentDeclaracao().getSelectedAnexo());
        assertTrue(program.declaration.isFile());
        assertFalse(model().isDirty());

        // A second request for 2 continues the numbering: with first at 41 it adds 44 and 45. Only
        // the tail of the list is checked.
        run(ACTION);
        answer("Obter Gama", fill("Obter", "123456789", "segredo", "2"));
        answer("Dados do pedido de gama", press("OK"));
        Thread.sleep(300);
        assertTrue(recibos(), recibos().endsWith((first + 2) + ":123456789, " + (first + 3) + ":123456789, " + (first + 4)
                + ":123456789]"));
        // The selection moves to the first Recibo of the new range, first + 3.
        assertEquals(new FormKey(ReciboModel.class, String.valueOf(first + 3)), Session.getCurrentDeclaracao().getSelectedAnexo());
    }

    @Test
    public void aWrongPasswordNoReceiptsOrTooManyShowTheirErrorAndChangeNothing() throws Exception {
        // Three refusals in turn: a wrong password, a count of 0 and a count over the limit.
        run(ACTION);
        answer("Obter Gama", fill("Obter", "123456789", "errada", "2"));
        String error = answer(ACTION, press("OK"));
        assertTrue(error, error.contains("NIF ou senha inválidos."));

        run(ACTION);
        // A count of 0 raises an "Erro" dialog, and then the "Obter Gama" form shows again, so it
        // is cancelled.
        answer("Obter Gama", fill("Obter", "123456789", "segredo", "0"));
        error = answer("Erro", press("OK"));
        assertTrue(error, error.contains("Por favor preencha o número de faturas-recibo"));
        answer("Obter Gama", press("Cancelar"));

        run(ACTION);
        // 51 is one over the limit of 50 that the error message states.
        answer("Obter Gama", fill("Obter", "123456789", "segredo", "51"));
        error = answer("Falha na obtenção da gama", press("OK"));
        assertTrue(error, error.contains("Cada pedido pode obter no máximo 50 faturas-recibo."));

        // After all three attempts no Recibo was added and no declaration file was written.
        Thread.sleep(300);
        assertEquals("[]", recibos());
        assertFalse(program.declaration.exists());
    }

    /** A range holding a number already in the declaration is not taken at all. */
    @Test
    public void aRangeWithAReciboAlreadyThereAddsNoneAndSavesNothing() throws Exception {
        // existing is the middle of the next range of three: with lastIssued 40 it is 42, inside
        // 41 to 43.
        final int existing = program.lastIssued() + 2;
        // The Recibo is put straight into the model, with the provider's NIF set so that recibos
        // lists it.
        ReceiptsProgram.model().addAnexo(new FormKey(ReciboModel.class, String.valueOf(existing)));
        ReceiptsProgram.recibo(existing).getQuadro1().setNifPrestadorServico(123456789L);

        run(ACTION);
        answer("Obter Gama", fill("Obter", "123456789", "segredo", "3"));
        // The whole range is refused: the "Dados do pedido de gama" dialog never shows, only the
        // one Recibo stays and nothing is saved.
        String error = answer("Erro", press("OK"));
        assertTrue(error, error.contains("Gama recebida contém faturas-recibo já existentes!"));
        Thread.sleep(500);
        assertNull(ReceiptsProgram.showing("Dados do pedido de gama"));
        assertEquals("[" + existing + ":123456789]", recibos());
        assertFalse(program.declaration.exists());
    }
}

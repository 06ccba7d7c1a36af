/*
 * Drives "Submeter" through the running program's dialogs, from fetching a range to submitting
 * part of it. obter fetches a range, preencher fills one Recibo on the event thread with fixed
 * amounts, and submeter runs the action, answering the save offer only when the model is dirty.
 * The first test follows a range through submission, the printed proof, refusal of a number
 * already submitted, refusal of a number after unsubmitted ones, and a submission the server warns
 * about. The second checks that declining the save offer stops the submission.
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
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.recibo;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.recibos;
import static pt.prirotia.sire.v2010.actions.declaracao.ReceiptsProgram.run;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.persistence.DeclarationReader;
import pt.opensoft.util.Date;
import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;

/** "Submeter" in the running program, against the receipts stand-in. */
public class SIRESubmitActionTest {

    @ClassRule
    public static final ReceiptsProgram program = new ReceiptsProgram();

    @Before
    public void newDeclaration() throws Exception {
        program.newDeclaration();
    }

    /**
     * Fetches one range of count Recibos and answers both of its dialogs, waiting 300 ms
     * afterwards as the tests do after a last dialog.
     */
    private static void obter(int count) throws Exception {
        run(SIREParameters.OBTER_GAMAS_ACTION);
        answer("Obter Gama", fill("Obter", "123456789", "segredo", String.valueOf(count)));
        answer("Dados do pedido de gama", press("OK"));
        Thread.sleep(300);
    }

    /**
     * Fills the Recibo as a correct one: 100,00 at 23% VAT, with 25% IRS withheld; without a
     * buyer's NIF (buyer null) nothing is withheld.
     */
    private static void preencher(final int number, final Long buyer) throws Exception {
        // Changes run on the event thread, where the screens read the model; invokeAndWait returns
        // only once every field is set.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ReciboModel recibo = recibo(number);
                recibo.getQuadro1().setActExercPrestadorServico("1003");
                Quadro2 q2 = recibo.getQuadro2();
                q2.setNifAdquirenteServico(buyer);
                q2.setNomeAdquirente("Empresa Exemplo, Lda.");
                q2.setMoradaAdquirente("Rua Direita 1, Lisboa");
                Quadro3 q3 = recibo.getQuadro3();
                q3.setServicoPrestado("Consultoria");
                // Amounts are in cents: 10000 is 100,00 and 2300 is 23,00 of VAT. With the 2500 of
                // IRS withheld, the amount received is 100,00 + 23,00 - 25,00 = 98,00 (9800); with
                // no buyer NIF it is 123,00 (12300).
                q3.setImportancia(10000L);
                q3.setRegimeIVA("15");
                q3.setValorIVA(2300L);
                q3.setBaseIncidenciaIRS("01");
                q3.setRetencaoFonteIRS(buyer == null ? null : "02");
                q3.setValorIRS(buyer == null ? null : 2500L);
                q3.setImportanciaRecebida(buyer == null ? 12300L : 9800L);
                q3.setTituloDe("1");
                q3.setDataPrestacaoServico(new Date("2013-05-31"));
            }
        });
    }

    /** Submeter of the numbers, the declaration saved first when changed. */
    private static void submeter(String numbers) throws Exception {
        // Dirty is read before the action runs, because a changed declaration brings a
        // "Confirmação" dialog offering to save it first. An unchanged one goes straight to the
        // submission form.
        boolean dirty = model().isDirty();
        run("Submeter");
        if (dirty) {
            answer("Confirmação", press("Sim"));
        }
        // The form gets the password and the numbers, comma separated, such as "41,42".
        answer("Submissão de Gama", fill("Submeter", "segredo", numbers));
    }

    /**
     * Sends WINDOW_CLOSING, as the window's own close button would, rather than pressing a button
     * in the dialog.
     */
    private static void fechar(JDialog dialog) {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }

    @Test
    public void registersTheChosenRecibosPrintsTheProofRemovesThemAndRefusesRepeatsAndBlanks() throws Exception {
        // a is the first of the range: with lastIssued 40 the Recibos are 41, 42 and 43, and 41
        // and 42 are filled and submitted.
        int a = program.lastIssued() + 1;
        obter(3);
        preencher(a, 500000000L);
        preencher(a + 1, 500000000L);
        long printed = System.currentTimeMillis();
        submeter(a + "," + (a + 1));
        String receipt = answer("Dados da submissão", press("Imprimir"));
        // The receipt shows the provider's NIF and the submitted numbers as one run, "41-42".
        assertTrue(receipt, receipt.contains("| 123456789 |") && receipt.contains("| " + a + "-" + (a + 1) + " |"));
        // closing the receipt with its window button shows it again and removes nothing
        answer("Dados da submissão", new ReceiptsProgram.Step() {
            public void on(JDialog dialog) {
                fechar(dialog);
            }
        });
        // Closing the window left all three Recibos in the model; only Fechar below removes the
        // submitted ones.
        assertEquals(3, model().getAnexoRecibos().size());
        // The proof is the file in user.home whose name starts with "printComp" and that was
        // modified no earlier than a second before printing; the last match found wins.
        File proof = null;
        for (File file : new File(System.getProperty("user.home")).listFiles()) {
            if (file.getName().startsWith("printComp") && file.lastModified() >= printed - 1000) {
                proof = file;
            }
        }
        String page = new String(Files.readAllBytes(proof.toPath()), StandardCharsets.UTF_8);
        proof.delete();
        // The regex keeps only the "yyyy-MM-dd HH:mm:ss" value between "| " and " |" in the
        // receipt, and the proof page must show the same value.
        String date = receipt.replaceAll("(?s).*\\| (\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d) \\|.*", "$1");
        assertTrue(page, page.contains("<td>123456789</td>") && page.contains("<p>" + a + "-" + (a + 1) + "</p>")
                && page.contains("<td>" + date + "</td>") && page.contains("hide('duplicados');"));

        // Fechar removes the two submitted Recibos, leaving a + 2, and the declaration is saved,
        // so the model is not dirty.
        answer("Dados da submissão", press("Fechar"));
        Thread.sleep(300);
        assertEquals("[" + (a + 2) + ":123456789]", recibos());
        assertFalse(model().isDirty());

        // the first one again, as from an older copy of the file
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    DeclarationReader.read(new StringReader("<SIRE xmlns='http://www.dgci.gov.pt/2009/SIRE' versao='01'>"
                            + "<Recibo id='" + a + "'><Quadro1><numRecibo>" + a + "</numRecibo><nifPrestadorServico>123456789"
                            + "</nifPrestadorServico></Quadro1></Recibo></SIRE>"), model(), false, false);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The Recibo read from XML holds only its number and NIF, so it is filled again before it
        // is submitted.
        preencher(a, 500000000L);
        submeter(String.valueOf(a));
        String error = answer("Falha na Submissão", press("OK"));
        assertTrue(error, error.contains("Recibos no estado emitido: " + a + " "));

        // The new range holds a + 3 and a + 4. Submitting a + 4 alone is refused, and the error
        // names a + 2 to a + 3, which are still not submitted.
        obter(2);
        preencher(a + 4, 500000000L);
        submeter(String.valueOf(a + 4));
        error = answer("Falha na Submissão", press("OK"));
        assertTrue(error, error.contains((a + 2) + "-" + (a + 3)));

        // a Recibo without the buyer's NIF is confirmed, warned of by the server, then sent anyway
        preencher(a + 2, null);
        submeter(String.valueOf(a + 2));
        answer("Confirmação", press("Sim"));
        String warning = answer("Avisos", press("Continuar"));
        assertTrue(warning, warning.contains("não tem o NIF do adquirente"));
        receipt = answer("Dados da submissão", press("Fechar"));
        assertTrue(receipt, receipt.contains("| " + (a + 2) + " |"));
        Thread.sleep(300);
        assertEquals("[" + (a + 3) + ":123456789, " + (a + 4) + ":123456789]", recibos());
    }

    /** Cancelling the offer to save a changed declaration submits nothing. */
    @Test
    public void cancellingTheSaveOfferSubmitsNothing() throws Exception {
        // Adding Recibo 900 changes the model, so Submeter opens with the offer to save first.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                model().addAnexo(new FormKey(ReciboModel.class, "900"));
                recibo(900).getQuadro1().setNifPrestadorServico(123456789L);
            }
        });
        run("Submeter");
        // After Cancelar no submission form shows within a second, and the model stays unsaved.
        answer("Confirmação", press("Cancelar"));
        Thread.sleep(1000);
        assertNull(ReceiptsProgram.showing("Submissão de Gama"));
        assertTrue(model().isDirty());
    }
}

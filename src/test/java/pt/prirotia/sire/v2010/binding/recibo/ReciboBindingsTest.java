/*
 * Exercises the three Recibo quadro panels against a model from DeclaracaoModelInitializer, with
 * the catalogs loaded once for the class. show builds the panels for the first Recibo and
 * afterwards rebinds the same panels with setModel. type, leave and choose act on the fields as a
 * user would, and onEdt runs each test body on the event thread and rethrows its failure. The
 * tests check the Quadro 3 amounts computed from typing, the values shown when switching between
 * Recibos, and how many listeners remain after binding again.
 */
package pt.prirotia.sire.v2010.binding.recibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.opensoft.swing.model.catalogs.ICatalogItem;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.model.FormKey;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.ui.recibo.Quadro1PanelExtension;
import pt.prirotia.sire.v2010.ui.recibo.Quadro2PanelExtension;
import pt.prirotia.sire.v2010.ui.recibo.Quadro3PanelExtension;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;
import pt.prirotia.sire.v2010.util.SIRECommonParametersLoader;
import pt.prirotia.sire.v2010.validator.SIREValidator;

/**
 * The Recibo screens as the main frame joins them: one panel per quadro, built for the first
 * Recibo and given the other Recibo's quadros with setModel when the selection changes; the user's
 * typing is simulated on the fields (text then focus lost, combo choice, check box click).
 */
public class ReciboBindingsTest
{
    /**
     * The panels are fields so that show can reuse them across calls; a test sets q1 to null to
     * get new panels.
     */
    private SIREModel model;
    private Quadro1PanelExtension q1;
    private Quadro2PanelExtension q2;
    private Quadro3PanelExtension q3;

    @BeforeClass
    public static void loadCatalogs()
    {
        // The combos take their items from these catalogs, which choose searches by code.
        SIRECommonParametersLoader.loadCatalogsAndParameters();
    }

    private ReciboModel addRecibo(String number)
    {
        // Each Recibo takes its number from the key string and gets a fixed provider NIF.
        ReciboModel recibo = (ReciboModel)model.addAnexo(new FormKey(ReciboModel.class, number));
        recibo.getQuadro1().setNumRecibo(Long.valueOf(number));
        recibo.getQuadro1().setNifPrestadorServico(123456789L);
        return recibo;
    }

    private void show(ReciboModel recibo)
    {
        // Only q1 is checked, since the three panels are always created or rebound together.
        if (q1 == null)
        {
            q1 = new Quadro1PanelExtension(recibo.getQuadro1());
            q2 = new Quadro2PanelExtension(recibo.getQuadro2());
            q3 = new Quadro3PanelExtension(recibo.getQuadro3());
        } else
        {
            q1.setModel(recibo.getQuadro1());
            q2.setModel(recibo.getQuadro2());
            q3.setModel(recibo.getQuadro3());
        }
    }

    /**
     * The typed text is followed by a focus loss, which the test relies on for the text to reach
     * the model.
     */
    private static void type(JTextComponent field, String text)
    {
        field.setText(text);
        leave(field);
    }

    /**
     * Calls each focus listener directly with a FOCUS_LOST event; no real focus change takes
     * place.
     */
    private static void leave(JTextComponent field)
    {
        for (FocusListener listener : field.getFocusListeners())
        {
            listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
    }

    /**
     * Selects the item whose catalog value equals code, and null matches an item whose value is
     * null. An unknown code throws AssertionError, so a missing catalog entry fails the test.
     */
    private static void choose(JComboBox combo, String code)
    {
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            String value = ((ICatalogItem)combo.getItemAt(i)).getValue();
            if (code == null ? value == null : code.equals(value))
            {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("sem " + code);
    }

    /**
     * invokeAndWait would wrap a failure thrown in body, so the original Throwable, such as an
     * AssertionError, is kept and rethrown on the test thread.
     */
    private static void onEdt(final Runnable body) throws Throwable
    {
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    body.run();
                } catch (Throwable t)
                {
                    failure[0] = t;
                }
            }
        });
        if (failure[0] != null)
        {
            throw failure[0];
        }
    }

    @Test
    public void quadro3ComputesVatIrsAmountReceivedAndWordsFromWhatIsTyped() throws Throwable
    {
        onEdt(new Runnable()
        {
            public void run()
            {
                model = (SIREModel)DeclaracaoModelInitializer.init();
                ReciboModel recibo = addRecibo("1");
                show(recibo);

                // 123,45 at regime 15 gives VAT 28,39 (28,3935 rounded). With IRS of 13,27 and
                // stamp duty of 1,00, the amount received is 123,45 + 28,39 - 13,27 - 1,00 =
                // 137,57, stored as 13757 cents.
                type(q3.getImportancia(), "123,45");
                choose(q3.getRegimeIVA(), "15");
                assertEquals("28,39", q3.getValorIVA().getText());
                choose(q3.getBaseIncidenciaIRS(), "02");
                choose(q3.getRetencaoFonteIRS(), "01");
                assertEquals("13,27", q3.getValorIRS().getText());
                type(q3.getImpostoSelo(), "1");
                assertEquals("1,00", q3.getImpostoSelo().getText());
                assertEquals("137,57", q3.getImportanciaRecebida().getText());
                assertEquals("Cento e trinta e sete euros e cinquenta e sete c\u00eantimos", q3.getImportanciaRecebidaExtenso().getText());
                assertEquals(Long.valueOf(13757), recibo.getQuadro3().getImportanciaRecebida());

                // The screen's amounts are the ones the validator expects.
                for (Object m : new SIREValidator().validate(model).getMessages())
                {
                    String code = ((DeclValidationMessage)m).get_code();
                    assertFalse(code, code.matches("i\\.(6|8|9|38)"));
                }

                // A base without retention clears and disables the retention: no IRS.
                choose(q3.getBaseIncidenciaIRS(), "04");
                assertNull(recibo.getQuadro3().getRetencaoFonteIRS());
                assertFalse(q3.getRetencaoFonteIRS().isEnabled());
                assertEquals("0,00", q3.getValorIRS().getText());
                assertEquals("150,84", q3.getImportanciaRecebida().getText());

                // Clearing the amount clears everything computed from it.
                type(q3.getImportancia(), "");
                assertNull(recibo.getQuadro3().getValorIVA());
                assertNull(recibo.getQuadro3().getImportanciaRecebida());
                assertNull(recibo.getQuadro3().getImportanciaRecebidaExtenso());
                assertEquals("", q3.getImportanciaRecebida().getText());

                // With regime, base and stamp duty cleared, the amount received equals the amount
                // typed, so the words follow it directly: singular and plural million, "de euros"
                // on round millions, and cents.
                choose(q3.getRegimeIVA(), null);
                choose(q3.getBaseIncidenciaIRS(), null);
                type(q3.getImpostoSelo(), "");
                type(q3.getImportancia(), "1");
                assertEquals("Um euro", recibo.getQuadro3().getImportanciaRecebidaExtenso());
                type(q3.getImportancia(), "1001100");
                assertEquals("Um milh\u00e3o mil e cem euros", recibo.getQuadro3().getImportanciaRecebidaExtenso());
                type(q3.getImportancia(), "2000001,01");
                assertEquals("Dois milh\u00f5es e um euros e um c\u00eantimo", recibo.getQuadro3().getImportanciaRecebidaExtenso());
                type(q3.getImportancia(), "2000000");
                assertEquals("Dois milh\u00f5es de euros", recibo.getQuadro3().getImportanciaRecebidaExtenso());
            }
        });
    }

    @Test
    public void switchingRecibosShowsEachOnesValuesAndListenersDoNotRepeat() throws Throwable
    {
        onEdt(new Runnable()
        {
            public void run()
            {
                model = (SIREModel)DeclaracaoModelInitializer.init();
                ReciboModel a = addRecibo("1");
                ReciboModel b = addRecibo("2");
                a.getQuadro3().setServicoPrestado("Consultoria\n\njur\u00eddica");
                b.getQuadro1().setActExercPrestadorServico("5010");
                q1 = null;
                show(a);

                // A saved description shows, and typing adds to it.
                assertEquals("Consultoria\njur\u00eddica", q3.getServicoPrestado().getText());
                q3.getServicoPrestado().append(" e fiscal");
                leave(q3.getServicoPrestado());
                assertEquals("Consultoria\njur\u00eddica e fiscal", a.getQuadro3().getServicoPrestado());

                // A: foreign buyer, 100,00 at 23%.
                q2.getCheckNIFEstrangeiro().doClick();
                assertEquals(Boolean.TRUE, a.getQuadro2().getCheckNIFEstrangeiro());
                assertTrue(q2.getNifEstrangeiroPanel().isVisible());
                assertFalse(q2.getNifAdquirenteServico().isVisible());
                type(q2.getNifEstrangeiro(), "ES12345678Z");
                choose(q2.getPais(), "724");
                type(q3.getImportancia(), "100");
                choose(q3.getRegimeIVA(), "15");

                // B: health activity (not in the provider's activities: kept, shown unselected).
                show(b);
                assertEquals("", q3.getImportancia().getText());
                assertEquals("", q3.getServicoPrestado().getText());
                assertTrue(q2.getNifAdquirenteServico().isVisible());
                assertTrue(q2.getSubsistemaSaude().isVisible());
                // Activity 5010 is not among the combo's items, so nothing is selected while the
                // model keeps the code. Health subsystem 99 shows the "other" field.
                assertEquals(-1, q1.getActExercPrestadorServico().getSelectedIndex());
                assertEquals("5010", b.getQuadro1().getActExercPrestadorServico());
                choose(q2.getSubsistemaSaude(), "99");
                assertTrue(q2.getOutroSubSaude().isVisible());
                type(q3.getImportancia(), "200");
                choose(q3.getRegimeIVA(), "01");
                // Regime 01 on 200,00 gives 12,00, that is 6%.
                assertEquals("12,00", q3.getValorIVA().getText());

                // Switching back shows a's own values, and the subsystem field hides again for a.
                show(a);
                assertEquals("100,00", q3.getImportancia().getText());
                assertEquals("23,00", q3.getValorIVA().getText());
                assertEquals("ES12345678Z", q2.getNifEstrangeiro().getText());
                assertFalse(q2.getSubsistemaSaude().isVisible());
                show(b);
                assertEquals("200,00", q3.getImportancia().getText());
                assertEquals("99", b.getQuadro2().getSubsistemaSaude());

                // Each binding's listeners are on the Recibo shown only, once.
                assertEquals(1, b.getQuadro3().getPropertyChangeListeners("importancia").length);
                assertEquals(0, a.getQuadro3().getPropertyChangeListeners("importancia").length);
                assertEquals(1, b.getQuadro1().getPropertyChangeListeners("actExercPrestadorServico").length);
                assertEquals(0, a.getQuadro1().getPropertyChangeListeners("actExercPrestadorServico").length);
                a.getQuadro3().setRegimeIVA("01");
                assertEquals(Long.valueOf(2300), a.getQuadro3().getValorIVA());
                a.getQuadro1().setActExercPrestadorServico("2010");
                assertEquals("99", b.getQuadro2().getSubsistemaSaude());
            }
        });
    }

    @Test
    public void bindingAgainLeavesOnlyTheNewBindingObservingItsRecibo() throws Throwable
    {
        onEdt(new Runnable()
        {
            public void run()
            {
                model = (SIREModel)DeclaracaoModelInitializer.init();
                ReciboModel a = addRecibo("1");
                ReciboModel b = addRecibo("2");
                q1 = null;
                show(a);
                // The counts right after the first binding are the baseline: binding the same
                // Recibo again must not add listeners.
                int[] listeners = { a.getQuadro1().getPropertyChangeListeners().length,
                        a.getQuadro2().getPropertyChangeListeners().length, a.getQuadro3().getPropertyChangeListeners().length };

                // The same Recibo bound again to the same panels.
                show(a);
                assertEquals(listeners[0], a.getQuadro1().getPropertyChangeListeners().length);
                assertEquals(listeners[1], a.getQuadro2().getPropertyChangeListeners().length);
                assertEquals(listeners[2], a.getQuadro3().getPropertyChangeListeners().length);

                // Rebinding a panel with the next Recibo.
                Quadro3BindingsBase.rebind(b.getQuadro3());
                assertEquals(b.getQuadro3(), q3.getModel());
                b.getQuadro3().setImportancia(2500L);
                assertEquals("25,00", q3.getImportancia().getText());

                // Another set of panels for A: the earlier ones, showing B, no longer follow it.
                show(b);
                Quadro1PanelExtension oldQ1 = q1;
                Quadro2PanelExtension oldQ2 = q2;
                Quadro3PanelExtension oldQ3 = q3;
                q1 = null;
                show(a);
                b.getQuadro1().setNomePrestadorServico("Outro");
                b.getQuadro2().setNomeAdquirente("Outro");
                b.getQuadro3().setImportancia(5000L);
                assertFalse(oldQ1.getNomePrestadorServico().getText().equals("Outro"));
                assertFalse(oldQ2.getNomeAdquirente().getText().equals("Outro"));
                assertFalse(oldQ3.getImportancia().getText().equals("50,00"));
                assertEquals(listeners[0], a.getQuadro1().getPropertyChangeListeners().length);
            }
        });
    }
}

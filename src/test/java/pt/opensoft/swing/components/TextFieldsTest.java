/*
 * Tests the project's text fields by showing each one in a JFrame followed by a plain JTextField,
 * typing into it with dispatched key events as a user would, and then asking the focus to move to
 * the plain field. Whether the focus actually moves is how the tests see whether a field accepts
 * its text. Every new "value" property is recorded in values, which is shared by all fields shown
 * in one test. All Swing access goes through onEdt, which runs a job on the event thread and waits
 * for it. Focus is polled because focus changes arrive asynchronously.
 */
package pt.opensoft.swing.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * Each field in a window, typed into with key events as a user would, then left for the next
 * field.
 */
public class TextFieldsTest
{
    /**
     * Replaced on each show, so in a test that shows several fields only the last window stays
     * open, and only that one is disposed after the test.
     */
    private JFrame frame;
    /**
     * The plain field that leave moves the focus to; it is recreated with each new frame.
     */
    private JTextField next;
    /**
     * Shared by every field shown in a test, which is why later checks read the last element
     * rather than a fixed index.
     */
    private final List<Object> values = new ArrayList<Object>();

    @After
    public void closeWindow() throws Exception
    {
        // Every test calls show, so frame is set by the time this runs.
        onEdt(() -> { frame.dispose(); return null; });
    }

    /** Shows the field in a window, followed by a plain field, and gives it the focus. */
    private <T extends JTextField> T show(T field) throws Exception
    {
        // The previous window is disposed first so the old field and its neighbour cannot hold the
        // focus.
        onEdt(() -> {
            if(frame != null)
            {
                frame.dispose();
            }
            frame = new JFrame();
            frame.setLayout(new FlowLayout());
            next = new JTextField(5);
            frame.add(field);
            frame.add(next);
            // The listener is added before the window shows, so values published while typing and
            // leaving are all recorded.
            field.addPropertyChangeListener("value", e -> values.add(e.getNewValue()));
            frame.pack();
            frame.setVisible(true);
            return null;
        });
        focus(field);
        // Fails at once if the window never got the focus, rather than later on text that was
        // never typed in.
        assertTrue("the field has the focus", field.isFocusOwner());
        return field;
    }

    /**
     * Requests the focus up to 100 times, 20 ms apart, about 2 seconds, and returns quietly if it
     * never arrives; only show checks the outcome.
     */
    private static void focus(JComponent component) throws Exception
    {
        for(int i = 0; i < 100 && !onEdt(() -> component.isFocusOwner()); i++)
        {
            onEdt(() -> component.requestFocusInWindow());
            Thread.sleep(20);
        }
    }

    /** Types the text key by key; '\b' is Backspace. */
    private static void type(JComponent field, String text) throws Exception
    {
        // Each key goes in its own onEdt call, so the field finishes handling one key, document
        // changes included, before the next is sent.
        for(char c : text.toCharArray())
        {
            onEdt(() -> {
                if(c == '\b')
                {
                    // Backspace is sent as a KEY_PRESSED with VK_BACK_SPACE, because Swing's text
                    // key maps bind deletion to the key press.
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
                }
                else
                {
                    // Other characters are sent as KEY_TYPED events, which Swing text components
                    // turn into insertions passing through the field's own document.
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                }
                return null;
            });
        }
    }

    /** Tries to move the focus to the next field; true when it moved. */
    private boolean leave() throws Exception
    {
        // One focus request, then up to 25 checks 20 ms apart, about half a second; false means
        // the field kept the focus.
        onEdt(() -> next.requestFocusInWindow());
        for(int i = 0; i < 25 && !onEdt(() -> next.isFocusOwner()); i++)
        {
            Thread.sleep(20);
        }
        return onEdt(() -> next.isFocusOwner());
    }

    private static String shown(JTextComponent field) throws Exception
    {
        // Reads the document text as displayed, including mask separators and placeholders, unlike
        // getValue or getText.
        return onEdt(() -> field.getDocument().getText(0, field.getDocument().getLength()));
    }

    /** Runs the job on the event thread and returns its result. */
    static <V> V onEdt(Callable<V> job) throws Exception
    {
        // AtomicReferences carry the result and the exception from the event thread back to the
        // calling thread after invokeAndWait returns.
        AtomicReference<V> result = new AtomicReference<V>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        // invokeAndWait blocks until the job has run; calling onEdt from the event thread itself
        // would make invokeAndWait throw an Error.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(job.call());
            }
            catch(Exception e)
            {
                // Exceptions from the job, runtime ones included, are stored and rethrown on the
                // caller's thread so the test fails with the original exception.
                error.set(e);
            }
        });
        if(error.get() != null)
        {
            throw error.get();
        }
        return result.get();
    }

    @Test
    public void alphaFieldKeepsAtMost25Characters() throws Exception
    {
        JAlphaTextField field = show(new JAlphaTextField());
        // Thirty-one characters are typed; the first 25, "Maria Albertina Fonseca e", are kept and
        // " Sousa" is dropped.
        type(field, "Maria Albertina Fonseca e Sousa");

        assertEquals("Maria Albertina Fonseca e", field.getValue());
        assertTrue(leave());
        // Exactly one value event, so the value is published once on leaving, not on every key.
        assertEquals(List.of("Maria Albertina Fonseca e"), values);
    }

    @Test
    public void capsAlphaFieldUpperCasesUpTo254Characters() throws Exception
    {
        JCapsAlphaTextField field = show(new JCapsAlphaTextField());
        type(field, "rua da estação, nº 5");
        assertEquals("RUA DA ESTAÇÃO, Nº 5", field.getValue());

        // setValue obeys the same rules as typing: 300 lower-case x become 254 upper-case X.
        onEdt(() -> { field.setValue("x".repeat(300)); return null; });
        assertEquals("X".repeat(254), field.getValue());
    }

    @Test
    public void bicAndIbanFieldsTurnRedWithoutKeepingTheFocus() throws Exception
    {
        JBICTextField bic = show(new JBICTextField());
        // Six characters are too short. The field turns red on leaving but still lets the focus
        // go.
        type(bic, "cgdipt");
        assertTrue(leave());
        assertEquals(Color.RED, bic.getForeground());

        focus(bic);
        // The seven extra letters are appended, and only the first five are kept, giving 11
        // characters: "cgdipt" plus "plxyz".
        type(bic, "plxyzab");
        assertEquals("a BIC with its branch code", "cgdiptplxyz", bic.getValue());
        assertTrue(leave());
        assertNotEquals(Color.RED, bic.getForeground());

        JIBANTextField iban = show(new JIBANTextField());
        // The incomplete IBAN turns red but lets the focus go.
        type(iban, "PT50 0002");
        assertTrue(leave());
        assertEquals(Color.RED, iban.getForeground());

        focus(iban);
        // Five backspaces delete " 0002". The 22 digits typed after "PT50" would make 26
        // characters, so the final 0 is dropped at 25.
        type(iban, "\b\b\b\b\b0002012312345678901540");
        assertEquals("PT50000201231234567890154", iban.getValue());
        assertTrue(leave());
        assertNotEquals(Color.RED, iban.getForeground());
    }

    @Test
    public void emailFieldKeepsTheFocusUntilTheAddressIsValid() throws Exception
    {
        JEmailTextField field = show(new JEmailTextField());
        // An empty field is accepted, so an untouched email field never traps the user.
        assertTrue("an empty field lets the focus go", leave());

        focus(field);
        type(field, "ana@exemplo");
        // Without a dot after the at sign, the address is refused: the focus stays and the text
        // turns red.
        assertFalse(leave());
        assertEquals(Color.RED, field.getForeground());

        // Typed while the field still holds the focus, completing the address.
        type(field, ".pt");
        assertTrue(leave());
        assertNotEquals(Color.RED, field.getForeground());
        assertEquals("ana@exemplo.pt", values.get(values.size() - 1));
    }

    @Test
    public void timeFieldMasksCompletesAndChecksTheTime() throws Exception
    {
        JTimeTextField field = show(new JTimeTextField());
        // The letter is rejected, the colon is skipped, and the digits fill the mask slots in
        // order: 1, 2, then 3 after the colon, giving "12:3_".
        type(field, "1h23");
        assertEquals("12:3_", shown(field));
        // Backspace returns the last filled slot to its placeholder, "12:__".
        type(field, "\b");
        assertEquals("12:__", shown(field));

        // Leaving fills the empty minutes with zeros, giving "12:00" on screen and "1200", without
        // the colon, as the value.
        assertTrue(leave());
        assertEquals("12:00", shown(field));
        assertEquals("1200", field.getValue());
        assertEquals("1200", values.get(values.size() - 1));

        focus(field);
        // Four backspaces clear every digit; "25" fills the hour and the minutes are zero-filled
        // on the leave attempt, but hour 25 is refused, so the focus stays.
        type(field, "\b\b\b\b25");
        assertFalse("25:00 is no time", leave());
        assertEquals("25:00", shown(field));
        assertEquals(Color.RED, field.getForeground());

        // The fifth digit finds no free slot and is dropped, so "23597" gives "23:59".
        type(field, "\b\b\b\b23597");
        assertEquals("23:59", shown(field));
        assertTrue(leave());
        assertEquals("2359", field.getValue());
    }

    @Test
    public void maskFieldKeepsTheDigitsOfTheMask() throws Exception
    {
        JMaskTextField nib = show(new JMaskTextField("####.####.###########.##", "____.____.___________.__", true));
        // The dots match the mask literals and the x is rejected. Of the 26 digits typed, only the
        // mask's 21 slots are filled (4, 4, 11 and 2), so "9999" and the rest are dropped, and the
        // value holds the digits without dots.
        type(nib, "0035.0123x000123456789019999");
        assertEquals("0035.0123.00012345678.90", shown(nib));
        assertEquals("003501230001234567890", nib.getValue());
        assertTrue(leave());
        assertEquals("003501230001234567890", values.get(values.size() - 1));

        JMaskTextField amount = show(new JMaskTextField("###.###,##", "___.___,__"));
        // This mask fills from the right: "12345" lands in the last five slots as "___.123,45".
        type(amount, "12345");
        assertEquals("___.123,45", shown(amount));
        // Backspace drops the last digit and the rest shift right: "___._12,34", while getText
        // holds only the digits "1234".
        type(amount, "\b");
        assertEquals("___._12,34", shown(amount));
        assertEquals("1234", amount.getText());
    }

    @Test
    public void quotaParteFieldTakesOnlyAWholeShare() throws Exception
    {
        JQuotaParteTextField field = show(new JQuotaParteTextField(3, 3));
        // The letter and the second slash are rejected, and the denominator stops at three digits,
        // so "1000" becomes "100" and the text reads "12/100".
        type(field, "12a/1000/");
        assertEquals("12/100", shown(field));
        assertEquals("12/100", field.getValue());

        // Four backspaces remove "100" and the slash; a numerator alone gives a null value.
        type(field, "\b\b\b\b");
        assertEquals("12", shown(field));
        assertNull("a numerator alone is no share", field.getValue());

        // setValue applies the same check: 3/2 exceeds one whole and 1/0 has a zero denominator,
        // so both give null.
        onEdt(() -> { field.setValue("3/2"); return null; });
        assertNull("a share above the whole", field.getValue());
        onEdt(() -> { field.setValue("1/0"); return null; });
        assertNull(field.getValue());
    }
}

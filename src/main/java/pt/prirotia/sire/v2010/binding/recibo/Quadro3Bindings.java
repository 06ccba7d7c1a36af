/*
 * Keeps the derived amounts of a Quadro3 in step with its inputs: when importancia, regimeIVA,
 * baseIncidenciaIRS, retencaoFonteIRS or impostoSelo fires a property change on the model, a
 * listener recomputes valorIVA, valorIRS, importanciaRecebida and that amount written in words.
 * doBindings first lets Quadro3BindingsBase bind the panel. Then doExtraBindings replaces the five
 * static listeners with new ones tied to this panel and model, and sets the retention combo's
 * enabled state from the current base. The computations read their inputs from the panel
 * components, work in euros as BigDecimal and store results on the model as integer hundredths.
 * Because the listeners are held in static fields, one Quadro3 is watched at a time.
 */
package pt.prirotia.sire.v2010.binding.recibo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import pt.prirotia.sire.v2010.catalogs.Cat_BaseIncidenciaIRS;
import pt.prirotia.sire.v2010.catalogs.Cat_RegimeIVA;
import pt.prirotia.sire.v2010.catalogs.Cat_RetencaoFonteIRS;
import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.ui.recibo.Quadro3PanelExtension;
import pt.prirotia.sire.v2010.util.IRSUtil;
import pt.prirotia.sire.v2010.validator.util.CalculosSireIII;
import pt.opensoft.util.NumberUtil;
import pt.opensoft.util.StringUtil;

public class Quadro3Bindings extends Quadro3BindingsBase
{

    /**
     * One static slot per watched property. Each listener holds the panel and model it was created
     * with, and clearListeners uses that stored model to unregister it.
     */
    protected static ImportanciaPropertyListener importanciaListener = null;
    protected static RegimeIVAPropertyListener regimeIVAListener = null;
    protected static IncidenciaIRSPropertyListener incidenciaIRSListener = null;
    protected static RetencaoIRSPropertyListener retencaoIRSListener = null;
    protected static ImpostoSeloPropertyListener impostoSeloListener = null;

    /**
     * The base bindings run first so the adapter is attached to the panel components. With a null
     * model the base releases its adapter and doExtraBindings returns at once, leaving any
     * existing listeners registered on the earlier model.
     */
    public static void doBindings(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        Quadro3BindingsBase.doBindings(model, panel);
        doExtraBindings(panel, model);
    }

    public static void doExtraBindings(final Quadro3PanelExtension panel, final Quadro3 model)
    {
        if (model == null)
            return;

        // Each listener keeps the panel and model it was built with. Clearing removes them from
        // the earlier model and empties the static fields, so the listenX calls below build new
        // listeners for this model and the earlier model's computations stop.
        clearListeners();

        // Listen to importancia, regimeIVA, baseIncidenciaIRS, retencaoFonte and impostoSelo
        listenImportancia(model, panel);
        listenRegimeIVA(model, panel);
        listenIncidenciaIRS(model, panel);
        listenRetencaoIRS(model, panel);
        listenImpostoSelo(model, panel);

        // Enable or disable retencaoFonte according to the current baseIncidenciaIRS
        disableSemRetencaoBehavior(panel, model, model.getBaseIncidenciaIRS());
    }

    /**
     * Unregisters each existing listener from the model stored inside it, not from the model about
     * to be bound, then empties all five fields. With no earlier binding every field is null and
     * nothing is removed.
     */
    private static void clearListeners()
    {
        if (importanciaListener != null)
            importanciaListener.model.removePropertyChangeListener("importancia", importanciaListener);
        if (regimeIVAListener != null)
            regimeIVAListener.model.removePropertyChangeListener("regimeIVA", regimeIVAListener);
        if (incidenciaIRSListener != null)
            incidenciaIRSListener.model.removePropertyChangeListener("baseIncidenciaIRS", incidenciaIRSListener);
        if (retencaoIRSListener != null)
            retencaoIRSListener.model.removePropertyChangeListener("retencaoFonteIRS", retencaoIRSListener);
        if (impostoSeloListener != null)
            impostoSeloListener.model.removePropertyChangeListener("impostoSelo", impostoSeloListener);
        importanciaListener = null;
        regimeIVAListener = null;
        incidenciaIRSListener = null;
        retencaoIRSListener = null;
        impostoSeloListener = null;
    }

    // Listen Importancia
    public static void listenImportancia(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        // A listener is built only when the field is empty. If one exists, that same instance,
        // still tied to its original panel and model, is registered on the given model. After
        // clearListeners the field is always empty, so doExtraBindings gets a fresh listener; the
        // other four listenX methods follow the same pattern.
        if (importanciaListener == null)
            importanciaListener = new ImportanciaPropertyListener(panel, model);
        model.addPropertyChangeListener("importancia", importanciaListener);
    }

    // Listen RegimeIVA
    public static void listenRegimeIVA(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        if (regimeIVAListener == null)
            regimeIVAListener = new RegimeIVAPropertyListener(panel, model);
        model.addPropertyChangeListener("regimeIVA", regimeIVAListener);
    }

    // Listen IncidenciaIRS
    public static void listenIncidenciaIRS(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        if (incidenciaIRSListener == null)
            incidenciaIRSListener = new IncidenciaIRSPropertyListener(panel, model);
        model.addPropertyChangeListener("baseIncidenciaIRS", incidenciaIRSListener);
    }

    // Listen RetencaoIRS
    public static void listenRetencaoIRS(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        if (retencaoIRSListener == null)
            retencaoIRSListener = new RetencaoIRSPropertyListener(panel, model);
        model.addPropertyChangeListener("retencaoFonteIRS", retencaoIRSListener);
    }

    // Listen ImpostoSelo
    public static void listenImpostoSelo(final Quadro3 model, final Quadro3PanelExtension panel)
    {
        if (impostoSeloListener == null)
            impostoSeloListener = new ImpostoSeloPropertyListener(panel, model);
        model.addPropertyChangeListener("impostoSelo", impostoSeloListener);
    }

    /**
     * Quadro 3
     */
    public static class ImportanciaPropertyListener implements PropertyChangeListener
    {
        /**
         * Fixed at construction and used for every event. The event's values are ignored, so the
         * recomputation reads the current panel selections instead.
         */
        Quadro3PanelExtension panel;
        Quadro3 model;

        public ImportanciaPropertyListener(Quadro3PanelExtension panel, Quadro3 model)
        {
            this.panel = panel;
            this.model = model;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            setImportancia(panel, model);
        }
    }

    /**
     * Recomputes everything that depends on importancia: IVA only when a regime is selected, IRS
     * when a base or a retention is selected, then the received amount. Selections are read as
     * catalog codes from the combo boxes. setValorIVA and setValorIRS also recompute the received
     * amount, so it can be computed up to three times here, and the last run uses the final IVA
     * and IRS.
     */
    public static void setImportancia(Quadro3PanelExtension panel, Quadro3 model)
    {
        // regimeIVA
        if (panel.getRegimeIVA().getSelectedItem() != null)
        {
            String valorIVASelected = ((Cat_RegimeIVA) panel.getRegimeIVA()
                    .getSelectedItem()).getCodigo();
            setValorIVA(panel, model, valorIVASelected);
        }

        // baseIncidenciaIRS
        String incidenciaIRSSelected = ((panel.getBaseIncidenciaIRS().getSelectedItem() != null) ? ((Cat_BaseIncidenciaIRS) panel
                .getBaseIncidenciaIRS().getSelectedItem()).getCodigo()
                : null);

        // retencaoFonteIRS
        String retencaoIRSSelected = ((panel.getRetencaoFonteIRS().getSelectedItem() != null) ? ((Cat_RetencaoFonteIRS) panel
                .getRetencaoFonteIRS().getSelectedItem()).getCodigo()
                : null);

        // valorIRS
        if (incidenciaIRSSelected != null || retencaoIRSSelected != null)
            setValorIRS(panel, model, incidenciaIRSSelected, retencaoIRSSelected);

        // Runs even when neither IVA nor IRS was recomputed, so a new importancia with no regime,
        // base or retention still updates the received amount.
        setImportanciaRecebida(panel, model);
    }

    // Listen RegimeIVA
    public static class RegimeIVAPropertyListener implements PropertyChangeListener
    {
        Quadro3PanelExtension panel;
        Quadro3 model;

        public RegimeIVAPropertyListener(Quadro3PanelExtension panel, Quadro3 model)
        {
            this.panel = panel;
            this.model = model;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            // The event's new value is taken as the regime code, so the code just set is used
            // rather than the combo selection.
            setValorIVA(panel, model, (String) event.getNewValue());
        }
    }

    public static void setValorIVA(Quadro3PanelExtension panel, Quadro3 model,
            String regimeIVASelected)
    {
        // An empty regime or an empty importancia leaves no IVA. An importancia text that is not
        // numeric makes the BigDecimal constructor throw NumberFormatException.
        if (StringUtil.isEmpty(regimeIVASelected))
            model.setValorIVA(null);
        else if (!StringUtil.isEmpty(panel.getImportancia().getValue()))
        {
            // The panel holds hundredths, so "12345" becomes 123.45. If calculateIVA returned
            // 28.3935, movePointRight(2) gives 2839.35 and longValue stores 2839, dropping the
            // digits past the hundredths.
            BigDecimal importancia = (new BigDecimal(panel.getImportancia().getValue()))
                    .movePointLeft(2);
            BigDecimal valorIVAcalc = CalculosSireIII.calculateIVA(regimeIVASelected, importancia);
            model.setValorIVA(valorIVAcalc.movePointRight(2).longValue());
        }
        else
            model.setValorIVA(null);

        // The received amount reads valorIVA from the panel field, not from the model, so it sees
        // the value just stored only once the bound field shows it.
        setImportanciaRecebida(panel, model);
    }

    // Listen Incidencia IRS
    public static class IncidenciaIRSPropertyListener implements PropertyChangeListener
    {
        Quadro3PanelExtension panel;
        Quadro3 model;

        public IncidenciaIRSPropertyListener(Quadro3PanelExtension panel, Quadro3 model)
        {
            this.panel = panel;
            this.model = model;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            // The new baseIncidenciaIRS code drives both the retention combo and the IRS value.
            // disableSemRetencaoBehavior runs first, so for a base without retention the retention
            // is cleared on the model before the retention selection is read.
            String incidenciaIRS = (String) event.getNewValue();

            disableSemRetencaoBehavior(panel, model, incidenciaIRS);

            // retencaoFonteIRS
            String retencaoIRSSelected = ((panel.getRetencaoFonteIRS().getSelectedItem() != null) ? ((Cat_RetencaoFonteIRS) panel
                    .getRetencaoFonteIRS().getSelectedItem()).getCodigo()
                    : null);

            setValorIRS(panel, model, incidenciaIRS, retencaoIRSSelected);
        }
    }

    /**
     * Acts only on the retention combo. A non-empty base that IRSUtil marks as without retention
     * clears retencaoFonteIRS on the model and disables the combo; an empty or other base enables
     * it. It runs after doBindingsForEnabled, so its result is the state left on the panel.
     */
    public static void disableSemRetencaoBehavior(Quadro3PanelExtension panel, Quadro3 model,
            String incidenciaIRS)
    {
        if (!StringUtil.isEmpty(incidenciaIRS)
                && IRSUtil.isIncidenciaSemRetencao(incidenciaIRS))
        {
            model.setRetencaoFonteIRS(null);
            panel.getRetencaoFonteIRS().setEnabled(false);
        }
        else
            panel.getRetencaoFonteIRS().setEnabled(true);
    }

    // Listen RetencaoIRS
    public static class RetencaoIRSPropertyListener implements PropertyChangeListener
    {
        Quadro3PanelExtension panel;
        Quadro3 model;

        public RetencaoIRSPropertyListener(Quadro3PanelExtension panel, Quadro3 model)
        {
            this.panel = panel;
            this.model = model;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            // baseIncidenciaIRS
            String incidenciaIRSSelected = ((panel.getBaseIncidenciaIRS().getSelectedItem() != null) ? ((Cat_BaseIncidenciaIRS) panel
                    .getBaseIncidenciaIRS().getSelectedItem()).getCodigo()
                    : null);

            // The base code comes from the combo selection and the retention code from the event,
            // so the IRS uses the retention just set.
            setValorIRS(panel, model, incidenciaIRSSelected, (String) event.getNewValue());
        }
    }

    public static void setValorIRS(Quadro3PanelExtension panel, Quadro3 model,
            String incidenciaIRS, String retencaoIRS)
    {
        // An empty base clears the IRS whatever the retention is.
        if (StringUtil.isEmpty(incidenciaIRS))
            model.setValorIRS(null);
        else if (!StringUtil.isEmpty(panel.getImportancia().getValue()))
        {
            // IRS is computed only for a consistent pair: a retention chosen with a base that
            // needs one, or no retention with a base without retention. For example, a base that
            // needs a retention but has none selected yet gives a null valorIRS, and so does a
            // retention left set on a base without retention.
            if ((!StringUtil.isEmpty(retencaoIRS) && !IRSUtil
                    .isIncidenciaSemRetencao(incidenciaIRS))
                    || (StringUtil.isEmpty(retencaoIRS) && IRSUtil
                            .isIncidenciaSemRetencao(incidenciaIRS)))
            {
                BigDecimal importancia = (new BigDecimal(panel.getImportancia().getValue()))
                        .movePointLeft(2);
                // retencaoIRS is empty here when the base has no retention. The result is scaled
                // back to hundredths and truncated by longValue, as for IVA.
                BigDecimal valorIRScalc = CalculosSireIII.calculateIRS(incidenciaIRS, retencaoIRS,
                        importancia);
                model.setValorIRS(valorIRScalc.movePointRight(2).longValue());
            }
            else
                model.setValorIRS(null);
        }
        else
        {
            model.setValorIRS(null);
        }
        // Runs on every path, including the cleared ones, so the received amount always follows
        // the latest IRS.
        setImportanciaRecebida(panel, model);
    }

    public static class ImpostoSeloPropertyListener implements PropertyChangeListener
    {
        Quadro3PanelExtension panel;
        Quadro3 model;

        public ImpostoSeloPropertyListener(Quadro3PanelExtension panel, Quadro3 model)
        {
            this.panel = panel;
            this.model = model;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            // Stamp duty is entered, not computed, so a change only needs the received amount
            // recomputed.
            setImportanciaRecebida(panel, model);
        }
    }

    /**
     * Reads the current panel field values. An empty importancia clears the received amount and
     * its text. An empty IRS, IVA or stamp duty counts as 0.00.
     */
    public static void setImportanciaRecebida(Quadro3PanelExtension panel, Quadro3 model)
    {
        // Panel amounts are integer hundredths in text form. Each is scaled to two decimals before
        // calculateImportanciaRecebida, so importancia "100000" becomes 1000.00.
        if (!StringUtil.isEmpty(panel.getImportancia().getValue()))
        {
            BigDecimal importancia = (new BigDecimal(panel.getImportancia().getValue()))
                    .movePointLeft(2);

            // An empty IRS, IVA or stamp duty field counts as 0.00, so a missing deduction never
            // blocks the total.
            BigDecimal vIRS = StringUtil.isEmpty(panel.getValorIRS().getValue()) ? new BigDecimal(
                    "0.00") : (new BigDecimal(panel.getValorIRS().getValue())).movePointLeft(2);

            BigDecimal vIVA = StringUtil.isEmpty(panel.getValorIVA().getValue()) ? new BigDecimal(
                    "0.00") : (new BigDecimal(panel.getValorIVA().getValue())).movePointLeft(2);

            BigDecimal impSelo = StringUtil.isEmpty(panel.getImpostoSelo().getValue()) ? new BigDecimal(
                    "0.00") : (new BigDecimal(panel.getImpostoSelo().getValue())).movePointLeft(2);

            BigDecimal importanciaRecebida = CalculosSireIII.calculateImportanciaRecebida(vIRS, vIVA,
                    importancia, impSelo);

            // Stored back as hundredths; longValue drops any digits past the second decimal.
            model.setImportanciaRecebida(importanciaRecebida.movePointRight(2).longValue());

            if (importanciaRecebida != null)
            {
                String importanciaRecebida_string = importanciaRecebida.toString();
                // Splits the decimal string at the point into whole euros and cent digits; for
                // example 1234.50 gives 1234 and 50. The split expects the string form of the
                // result to contain a point.
                String[] eurosArray = importanciaRecebida_string.split("\\.");
                long euros = Long.parseLong(eurosArray[0].trim());
                String importanciaExtenso = NumberUtil.toFullLength(euros);
                // One euro is singular; a whole number of millions takes "de" ("dois milhões de euros").
                importanciaExtenso += (euros == 1) ? " euro" : (importanciaExtenso.endsWith("ão")
                        || importanciaExtenso.endsWith("ões")) ? " de euros" : " euros";

                // With two decimals, "05" reads as 5 and "00" as 0, and a zero count adds no cent
                // words.
                Long centimos = Long.valueOf(eurosArray[1].trim());

                // Exactly one cent takes the singular ending. For 1234.50 the text becomes the
                // words for 1234, then " euros e ", then the words for 50 and the plural cent
                // word.
                if (centimos.longValue() > 0)
                {
                    importanciaExtenso = importanciaExtenso + " e "
                            + NumberUtil.toFullLength(centimos.longValue()) + " c"
                            + ((char) 234) + ((centimos.longValue() == 1) ? "ntimo" : "ntimos");
                }

                // Only the first character is capitalized, and the text is built from the same
                // importanciaRecebida stored as a number above, so the two stay in step.
                model.setImportanciaRecebidaExtenso(StringUtil
                        .capitalizeFirstCharacter(importanciaExtenso));
            }
        }
        else
        {
            // Without importancia both derived values are cleared rather than set to zero.
            model.setImportanciaRecebida(null);
            model.setImportanciaRecebidaExtenso(null);
        }
    }
}

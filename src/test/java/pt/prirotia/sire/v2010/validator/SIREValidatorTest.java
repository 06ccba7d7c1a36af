/*
 * Builds a fresh model with one correctly filled Recibo through recibo(), breaks it one field at a
 * time, and has assertErrors run SIREValidator over the whole model. assertErrors then compares
 * the sorted "code field" strings with those expected. The model field is the state the two
 * helpers share: recibo() replaces it, so each test calls recibo() before its first assertErrors,
 * and a second call starts over from a correct Recibo 7. The class setup loads catalogs and
 * parameters and gives ErrorValidationRenderer the SIRE error texts, which assertErrors needs so
 * that every message formats to more than its bare code.
 */
package pt.prirotia.sire.v2010.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;

import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.ui.validation.ErrorValidationRenderer;
import pt.opensoft.util.Date;
import pt.opensoft.util.DateTime;
import pt.opensoft.util.ListHashMap;
import pt.prirotia.sire.v2010.catalogs.Cat_Actividades;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;
import pt.prirotia.sire.v2010.util.SIRECommonParametersLoader;
import pt.prirotia.sire.v2010.util.SIREErrorsParameters;

/**
 * The rules of each validator, through SIREValidator: each case starts from a correct Recibo, makes
 * it wrong in one way and expects exactly the messages "code field".
 */
public class SIREValidatorTest
{
    @BeforeClass
    public static void loadCatalogsAndTexts()
    {
        SIRECommonParametersLoader.loadCatalogsAndParameters();
        ErrorValidationRenderer.setParameters(SIREErrorsParameters.instance());
    }

    /**
     * Set by recibo(); assertErrors always validates the model that was built last.
     */
    private SIREModel model;

    /** A correct Recibo 7: 100,00 at 23% VAT, IRS 25% on 100% of the amount, received 98,00. */
    private ReciboModel recibo()
    {
        model = (SIREModel)DeclaracaoModelInitializer.init();
        ReciboModel recibo = (ReciboModel)model.addAnexo(new FormKey(ReciboModel.class, "7"));
        Quadro1 q1 = recibo.getQuadro1();
        q1.setNumRecibo(7L);
        q1.setNifPrestadorServico(123456789L);
        q1.setActExercPrestadorServico("2010");
        Quadro2 q2 = recibo.getQuadro2();
        q2.setCheckNIFEstrangeiro(false);
        q2.setNifAdquirenteServico(500000000L);
        q2.setNomeAdquirente("Empresa Exemplo, Lda.");
        q2.setMoradaAdquirente("Rua Direita 1, Lisboa");
        Quadro3 q3 = recibo.getQuadro3();
        q3.setServicoPrestado("Consultoria");
        q3.setImportancia(10000L);
        q3.setRegimeIVA("15");
        q3.setValorIVA(2300L);
        q3.setBaseIncidenciaIRS("01");
        q3.setRetencaoFonteIRS("02");
        q3.setValorIRS(2500L);
        // The received amount is amount + VAT - IRS: 10000 + 2300 - 2500 = 9800 cents.
        q3.setImportanciaRecebida(9800L);
        q3.setTituloDe("1");
        q3.setDataPrestacaoServico(new Date("2013-05-31"));
        return recibo;
    }

    /** Validates as "Validar" does and checks the messages: code, field, and that each has a text. */
    private void assertErrors(String... expected)
    {
        // A new validator each time; the result holds the messages of every Recibo in the model.
        ValidationResult result = new SIREValidator().validate(model);
        List<String> found = new ArrayList<String>();
        for (ValidationMessage message : result.getMessages())
        {
            DeclValidationMessage m = (DeclValidationMessage)message;
            String link = m.get_fieldReference();
            // A reference such as "aRecibo|8.qQuadro1.fnifPrestadorServico" ends in ".f" followed
            // by the field, so the text after the last ".f" gives "nifPrestadorServico".
            found.add(m.get_code() + " " + link.substring(link.lastIndexOf(".f") + 2));
            // A message whose formatted text is just its code has no text registered for that
            // code.
            assertNotEquals("texto de " + m.get_code(), m.get_code(), m.formattedText());
        }
        List<String> wanted = new ArrayList<String>(Arrays.asList(expected));
        // Sorting both lists ignores message order but keeps duplicates: a code and field reported
        // twice must be expected twice.
        Collections.sort(found);
        Collections.sort(wanted);
        assertEquals(wanted, found);
    }

    @Test
    public void correctReciboPassesAndOnlyChangedRecibosOrASubmissionAreChecked()
    {
        ReciboModel recibo = recibo();
        assertErrors();
        assertFalse(recibo.hasErrors());

        // A Recibo only added (number set, nothing typed) is not checked until submission.
        ReciboModel empty = (ReciboModel)model.addAnexo(new FormKey(ReciboModel.class, "8"));
        empty.getQuadro1().setNumRecibo(8L);
        assertErrors();
        // Once the model is marked for submission, the empty Recibo 8 is checked and reports its
        // eight required fields, while Recibo 7 stays without errors.
        model.setModelToSubmit(true);
        assertErrors("i.40 nifPrestadorServico", "i.1 actExercPrestadorServico", "i.48 servicoPrestado",
                "i.56 importancia", "i.5 regimeIVA", "i.35 baseIncidenciaIRS", "i.29 tituloDe", "i.30 dataPrestacaoServico");
        assertTrue(empty.hasErrors());
        assertFalse(recibo.hasErrors());
        // The first message belongs to Recibo 8, whose number follows the "|" in the reference,
        // ahead of the quadro and field names.
        assertEquals("aRecibo|8.qQuadro1.fnifPrestadorServico",
                ((DeclValidationMessage)new SIREValidator().validate(model).getMessages().get(0)).get_fieldReference());
    }

    @Test
    public void quadro1ProviderRules()
    {
        Quadro1 q1 = recibo().getQuadro1();
        q1.setNifPrestadorServico(null);
        assertErrors("i.40 nifPrestadorServico");
        // 123456788 differs from the valid 123456789 only in its last digit; 450000001 is the
        // value that passes again.
        q1.setNifPrestadorServico(123456788L);
        assertErrors("i.17 nifPrestadorServico");
        q1.setNifPrestadorServico(507000005L);
        assertErrors("i.52 nifPrestadorServico");
        q1.setNifPrestadorServico(450000001L);
        assertErrors();

        q1.setActExercPrestadorServico(null);
        assertErrors("i.1 actExercPrestadorServico");
        // A 61-character code gives i.15 rather than the missing-value i.1.
        q1.setActExercPrestadorServico("1234567890123456789012345678901234567890123456789012345678901");
        assertErrors("i.15 actExercPrestadorServico");

        // Registers a one-entry Cat_Actividades catalog, so "2011" is refused with i.51 and "2010"
        // is accepted. The finally registers an empty catalog again for the tests that follow,
        // even if an assertion fails.
        ListHashMap actividades = new ListHashMap();
        actividades.put("2010", new Cat_Actividades("2010", "Arquitectos"));
        CatalogManager.getInstance().registerCatalogListModel("Cat_Actividades", actividades);
        try
        {
            q1.setActExercPrestadorServico("2011");
            assertErrors("i.51 actExercPrestadorServico");
            q1.setActExercPrestadorServico("2010");
            assertErrors();
        } finally
        {
            CatalogManager.getInstance().registerCatalogListModel("Cat_Actividades", new ListHashMap());
        }
    }

    @Test
    public void quadro2BuyerNifRules()
    {
        Quadro2 q2 = recibo().getQuadro2();
        q2.setNifAdquirenteServico(500000001L);
        assertErrors("i.3 nifAdquirenteServico");
        // 123456789 is also the provider's NIF set by recibo(), which gives i.41.
        q2.setNifAdquirenteServico(123456789L);
        assertErrors("i.41 nifAdquirenteServico");
        q2.setNifAdquirenteServico(500000000L);
        // A foreign NIF beside a Portuguese one, with the foreign flag off, gives a message on
        // each field.
        q2.setNifEstrangeiro("FR123");
        assertErrors("i.20 nifAdquirenteServico", "i.65 nifEstrangeiro");
        q2.setNifEstrangeiro(null);
        // A 161-character string of 'a'; the same construction gives the 61-, 31- and
        // 586-character strings below.
        q2.setNomeAdquirente(new String(new char[161]).replace('\0', 'a'));
        assertErrors("i.73 nomeAdquirente");
    }

    @Test
    public void quadro2HealthSubsystemRules()
    {
        ReciboModel recibo = recibo();
        Quadro2 q2 = recibo.getQuadro2();
        q2.setSubsistemaSaude("02");
        q2.setNumBeneficiario("123");
        assertErrors("i.45 subsistemaSaude", "i.46 numBeneficiario");

        // With activity "5010" the same subsystem "02" and beneficiary number pass, so i.45 and
        // i.46 depend on the provider's activity.
        recibo.getQuadro1().setActExercPrestadorServico("5010");
        assertErrors();
        q2.setNumBeneficiario("1234567890123456789012");
        assertErrors("i.16 numBeneficiario");
        q2.setNumBeneficiario(null);
        assertErrors("i.19 numBeneficiario");
        q2.setSubsistemaSaude(null);
        // Clearing the subsystem adds i.39, and i.19 stays for the beneficiary number that is
        // still missing.
        assertErrors("i.39 subsistemaSaude", "i.19 numBeneficiario");
        q2.setSubsistemaSaude("17");
        assertErrors();
        // outroSubSaude is refused beside subsystem "17" (i.62) but accepted with "99". With "99"
        // it is also required (i.63), and 61 characters give i.64.
        q2.setOutroSubSaude("Outro");
        assertErrors("i.62 outroSubSaude");
        q2.setSubsistemaSaude("99");
        assertErrors();
        q2.setOutroSubSaude(null);
        assertErrors("i.63 outroSubSaude");
        q2.setOutroSubSaude(new String(new char[61]).replace('\0', 'a'));
        assertErrors("i.64 outroSubSaude");
    }

    @Test
    public void quadro2ForeignBuyerRules()
    {
        ReciboModel recibo = recibo();
        Quadro2 q2 = recibo.getQuadro2();
        q2.setCheckNIFEstrangeiro(true);
        q2.setNifAdquirenteServico(null);
        q2.setMoradaAdquirente(null);
        Quadro3 q3 = recibo.getQuadro3();
        q3.setRetencaoFonteIRS(null);
        q3.setValorIRS(null);
        // With no IRS withheld, the received amount is 10000 + 2300 = 12300 cents.
        q3.setImportanciaRecebida(12300L);
        q2.setNifEstrangeiro("ES12345678Z");
        q2.setPais("724");
        assertErrors();

        q2.setNifEstrangeiro(null);
        // Without the foreign NIF, both it (i.66) and the country (i.70) are flagged, though the
        // country is still "724".
        assertErrors("i.66 nifEstrangeiro", "i.70 pais");
        q2.setNifEstrangeiro("123456789");
        assertErrors("i.68 nifEstrangeiro");
        q2.setNifEstrangeiro("ES12345678Z");
        q2.setPais("620");
        assertErrors("i.71 pais");
        q2.setPais("724");
        q2.setNifEstrangeiro(new String(new char[31]).replace('\0', '9'));
        assertErrors("i.69 nifEstrangeiro");
        // With the flag off, the over-long foreign NIF keeps i.69 and adds i.18.
        q2.setCheckNIFEstrangeiro(false);
        assertErrors("i.69 nifEstrangeiro", "i.18 nifEstrangeiro");
    }

    @Test
    public void quadro3RequiredFieldRules()
    {
        ReciboModel recibo = recibo();
        Quadro3 q3 = recibo.getQuadro3();
        q3.setServicoPrestado(null);
        assertErrors("i.48 servicoPrestado");
        q3.setServicoPrestado(new String(new char[586]).replace('\0', 'a'));
        // 586 characters give the same i.48 as a missing service.
        assertErrors("i.48 servicoPrestado");
        q3.setServicoPrestado("Consultoria");
        q3.setTituloDe(null);
        assertErrors("i.29 tituloDe");
        q3.setTituloDe("1");
        q3.setDataPrestacaoServico(null);
        assertErrors("i.30 dataPrestacaoServico");
        // Tomorrow gives i.13 and today passes, so the date is compared with the current day.
        q3.setDataPrestacaoServico(new Date(new DateTime().addDays(1).formatDate()));
        assertErrors("i.13 dataPrestacaoServico");
        q3.setDataPrestacaoServico(new Date(new DateTime().formatDate()));
        assertErrors();

        // From 1000,00 the buyer's name and address are required (the address not for a foreign
        // buyer), also when the foreign-buyer flag was never set.
        q3.setImportancia(100000L);
        // All amounts are multiplied by ten: 100000 + 23000 - 25000 = 98000, so only the buyer's
        // missing name and address are reported.
        q3.setValorIVA(23000L);
        q3.setValorIRS(25000L);
        q3.setImportanciaRecebida(98000L);
        Quadro2 q2 = recibo.getQuadro2();
        q2.setNomeAdquirente(null);
        q2.setMoradaAdquirente(null);
        q2.setCheckNIFEstrangeiro(null);
        assertErrors("i.74 nomeAdquirente", "i.75 moradaAdquirente");
        q2.setCheckNIFEstrangeiro(true);
        assertErrors("i.74 nomeAdquirente");
    }

    @Test
    public void quadro3TaxCodeRules()
    {
        ReciboModel recibo = recibo();
        Quadro3 q3 = recibo.getQuadro3();
        q3.setRetencaoFonteIRS(null);
        assertErrors("i.26 retencaoFonteIRS");
        q3.setBaseIncidenciaIRS("04");
        q3.setRetencaoFonteIRS("02");
        assertErrors("i.57 retencaoFonteIRS");
        q3.setBaseIncidenciaIRS("01");
        // Retention "98" comes with no IRS, so the received amount becomes 10000 + 2300 = 12300.
        q3.setRetencaoFonteIRS("98");
        q3.setValorIRS(0L);
        q3.setImportanciaRecebida(12300L);
        assertErrors("i.60 retencaoFonteIRS");
        q3.setBaseIncidenciaIRS("98");
        q3.setRetencaoFonteIRS(null);
        assertErrors("i.59 baseIncidenciaIRS", "i.26 retencaoFonteIRS");
        q3.setBaseIncidenciaIRS("01");
        // Retention is still null from the step before, so i.26 comes along with i.58. With VAT
        // and IRS both at 0, the received amount is the bare 10000.
        q3.setRegimeIVA("98");
        q3.setValorIVA(0L);
        q3.setImportanciaRecebida(10000L);
        assertErrors("i.58 regimeIVA", "i.26 retencaoFonteIRS");

        q3.setRegimeIVA(null);
        q3.setBaseIncidenciaIRS(null);
        assertErrors("i.5 regimeIVA", "i.35 baseIncidenciaIRS");
        q3.setTituloDe("5");
        assertErrors("i.5 regimeIVA", "i.35 baseIncidenciaIRS", "i.61 tituloDe");
        // With tituloDe "3", the missing VAT regime and IRS base raise no message.
        q3.setTituloDe("3");
        assertErrors();
        q3.setRegimeIVA("07");
        q3.setBaseIncidenciaIRS("06");
        q3.setRetencaoFonteIRS("01");
        q3.setValorIRS(null);
        q3.setValorIVA(0L);
        // Regime "07", base "06" and retention "01" together give i.31 on each of the three
        // fields, and retention "01" without an IRS value gives i.27.
        assertErrors("i.31 regimeIVA", "i.31 baseIncidenciaIRS", "i.31 retencaoFonteIRS", "i.27 valorIRS");

        // Retention needs a buyer NIF.
        recibo();
        // recibo() has built a new model, so get(0) is a correct Recibo 7 with retention "02";
        // without a buyer NIF it gives i.94.
        model.getAnexoRecibos().get(0).getQuadro2().setNifAdquirenteServico(null);
        assertErrors("i.94 nifAdquirenteServico");
    }

    @Test
    public void quadro3AmountRules()
    {
        Quadro3 q3 = recibo().getQuadro3();
        // 123,45 at 23% is 28,3935: 28,39; IRS 21,5% on 50% is 13,270875: 13,27.
        q3.setImportancia(12345L);
        q3.setValorIVA(2839L);
        q3.setBaseIncidenciaIRS("02");
        q3.setRetencaoFonteIRS("01");
        q3.setValorIRS(1327L);
        // 13857 = 12345 + 2839 - 1327.
        q3.setImportanciaRecebida(13857L);
        assertErrors();

        // One cent more VAT gives i.6, and the received amount, now one cent off the sum, gives
        // i.9.
        q3.setValorIVA(2840L);
        assertErrors("i.6 valorIVA", "i.9 importanciaRecebida");
        q3.setValorIVA(null);
        assertErrors("i.25 valorIVA", "i.9 importanciaRecebida");
        q3.setValorIVA(2839L);
        q3.setValorIRS(1328L);
        assertErrors("i.8 valorIRS", "i.9 importanciaRecebida");
        q3.setValorIRS(null);
        assertErrors("i.27 valorIRS", "i.9 importanciaRecebida");
        q3.setValorIRS(1327L);
        q3.setImportanciaRecebida(null);
        assertErrors("i.28 importanciaRecebida");
        q3.setImportanciaRecebida(13857L);
        // Stamp duty of 13858, above the received amount, gives i.38, and i.9 appears as well.
        q3.setImpostoSelo(13858L);
        assertErrors("i.38 impostoSelo", "i.9 importanciaRecebida");
        // Cleared so that it does not affect the zero-amount cases.
        q3.setImpostoSelo(null);

        q3.setImportancia(0L);
        q3.setValorIVA(0L);
        q3.setValorIRS(0L);
        q3.setImportanciaRecebida(0L);
        assertErrors("i.37 importancia", "i.43 importanciaRecebida");
        // A missing amount gives only i.56, though the other amounts stay at zero.
        q3.setImportancia(null);
        assertErrors("i.56 importancia");
    }
}

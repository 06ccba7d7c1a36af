/*
 * Round-trips a SIREModel through DeclarationWriter and DeclarationReader. filledModel sets every
 * kind of field of one recibo, including text with XML-special characters, newlines, double spaces
 * and accents, and write turns the model into an XML string. The first test checks selected parts
 * of that XML, reads it into an empty model, and compares every property DeclarationFields lists
 * for the three quadros. The second test edits the XML at chosen places and expects a strict read
 * to throw IOException. With both flags true, the reader accepts a wrong version and an unknown
 * element.
 */
package pt.opensoft.taxclient.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.Test;

import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.util.Date;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;

public class DeclarationReaderWriterTest
{
    private static SIREModel filledModel()
    {
        // The third annex found after reading comes from this initialised model, besides the two
        // recibos added here.
        SIREModel model = (SIREModel)DeclaracaoModelInitializer.init();
        // Added before the recibo with id 9, so the order checks below show that the id, not
        // insertion order, decides the order.
        ReciboModel recibo = (ReciboModel)model.addAnexo(new FormKey(ReciboModel.class, "10"));
        Quadro1 q1 = recibo.getQuadro1();
        q1.setNumRecibo(10L);
        q1.setDemissao("2013-05-02");
        q1.setNifPrestadorServico(123456789L);
        // The ampersand and angle brackets must be escaped on writing and restored on reading.
        q1.setNomePrestadorServico("Ana Sá & Filhos <Lda>");
        q1.setActExercPrestadorServico("7014");
        // A newline inside a value must come back unchanged, and so must the double space in
        // Seguro below.
        q1.setMorada("Rua Direita, 1\n1000-001 Lisboa");
        Quadro2 q2 = recibo.getQuadro2();
        q2.setCheckNIFEstrangeiro(Boolean.TRUE);
        q2.setNifEstrangeiro("ES-X1234567");
        q2.setPais("724");
        q2.setSubsistemaSaude("99");
        q2.setOutroSubSaude("Seguro  X");
        q2.setNumBeneficiario("0042");
        q2.setNomeAdquirente("John Smith");
        Quadro3 q3 = recibo.getQuadro3();
        q3.setServicoPrestado("Consulta\nRelatório");
        // Amounts are longs in cents: 12345 is written as 123.45 and the stamp duty of 5 as 0.05.
        q3.setImportancia(12345L);
        q3.setRegimeIVA("15");
        q3.setValorIVA(2839L);
        q3.setBaseIncidenciaIRS("01");
        q3.setRetencaoFonteIRS("02");
        q3.setValorIRS(3086L);
        q3.setImpostoSelo(5L);
        q3.setImportanciaRecebida(12093L);
        q3.setImportanciaRecebidaExtenso("Cento e vinte euros e noventa e três cêntimos");
        q3.setTituloDe("1");
        q3.setDataPrestacaoServico(new Date("2013-04-30"));
        // A second, empty recibo; after reading it must not be marked dirty.
        model.addAnexo(new FormKey(ReciboModel.class, "9"));
        return model;
    }

    private static String write(SIREModel model) throws IOException
    {
        StringWriter xml = new StringWriter();
        new DeclarationWriter().write(xml, model, null, null, false, false);
        return xml.toString();
    }

    @Test
    public void everyFieldSurvivesWriteAndRead() throws Exception
    {
        SIREModel original = filledModel();
        String xml = write(original);
        assertTrue(xml, xml.contains("<SIRE xmlns=\"http://www.dgci.gov.pt/2009/SIRE\" versao=\"01\">"));
        assertTrue(xml, xml.contains("<importancia>123.45</importancia>"));
        assertTrue(xml, xml.contains("<impostoSelo>0.05</impostoSelo>"));
        assertTrue(xml, xml.contains("<dataPrestacaoServico>2013-04-30</dataPrestacaoServico>"));
        // Expected order in the XML: Rosto, then recibo 9, then recibo 10.
        assertTrue(xml, xml.indexOf("<Rosto>") < xml.indexOf("<Recibo id=\"9\">"));
        assertTrue(xml, xml.indexOf("<Recibo id=\"9\">") < xml.indexOf("<Recibo id=\"10\">"));

        // Reads into a bare SIREModel, not the initialiser's, so every annex counted comes from
        // the XML.
        SIREModel read = new SIREModel();
        DeclarationReader.read(new StringReader(xml), read, false, false);

        assertEquals(3, read.getAnexos().size());
        List<ReciboModel> recibos = read.getAnexoRecibos();
        assertEquals("9", recibos.get(0).getFormKey().getSubId());
        assertFalse(recibos.get(0).isDirty());
        ReciboModel recibo = recibos.get(1);
        ReciboModel expected = original.getAnexoRecibos().get(1);
        for (String quadro : new String[] { "Quadro1", "Quadro2", "Quadro3" })
        {
            // Every property getCampos lists is compared through its getter, so a field it lists
            // is covered without changing this test.
            for (java.beans.PropertyDescriptor campo : DeclarationFields.getCampos(recibo.getQuadro(quadro).getClass()))
            {
                Object want = campo.getReadMethod().invoke(expected.getQuadro(quadro));
                Object got = campo.getReadMethod().invoke(recibo.getQuadro(quadro));
                // Dates are compared as yyyy-MM-dd text, so only the day has to survive, not any
                // time of day.
                if (want instanceof Date)
                {
                    want = ((Date)want).format("yyyy-MM-dd");
                    got = ((Date)got).format("yyyy-MM-dd");
                }
                assertEquals(quadro + "." + campo.getName(), want, got);
            }
        }
        // A field never set stays null after reading rather than becoming empty text.
        assertNull(recibo.getQuadro2().getMoradaAdquirente());
        assertEquals(original.hashCode(), read.hashCode());
        // Each read quadro points back to the very recibo object that holds it.
        assertTrue(recibo.getQuadro2().getPai() == recibo);
    }

    @Test
    public void refusesForeignOrBrokenFiles() throws Exception
    {
        String xml = write(filledModel());
        // Each change must be refused: another version, a comma decimal, 30 February, a duplicate
        // recibo id, and an element the reader does not know.
        assertRefused(xml.replace("versao=\"01\"", "versao=\"02\""));
        assertRefused(xml.replace("<importancia>123.45</importancia>", "<importancia>12,3</importancia>"));
        assertRefused(xml.replace("2013-04-30", "2013-02-30"));
        assertRefused(xml.replace("<Recibo id=\"10\">", "<Recibo id=\"9\">"));
        String unknownField = xml.replace("<morada>", "<telefone>1</telefone><morada>");
        assertRefused(unknownField);

        SIREModel lenient = new SIREModel();
        // With both flags true, the wrong version and the unknown element are let through, and the
        // known fields are still read.
        DeclarationReader.read(new StringReader(unknownField.replace("versao=\"01\"", "versao=\"02\"")), lenient, true, true);
        assertEquals(Long.valueOf(123456789L), lenient.getAnexoRecibos().get(1).getQuadro1().getNifPrestadorServico());
    }

    /**
     * Passes only when reading throws IOException; the AssertionError from fail is not an
     * IOException, so it escapes the catch.
     */
    private static void assertRefused(String xml)
    {
        try
        {
            DeclarationReader.read(new StringReader(xml), new SIREModel(), false, false);
            fail("accepted: " + xml);
        } catch (IOException expected)
        {
        }
    }
}

package pt.opensoft.taxclient.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pt.opensoft.io.ZipReader;
import pt.opensoft.text.Base64Encoder;

/**
 * Texts exchanged with the server in a compact form: the text in UTF-8, as the single entry of a
 * zip, in Base64.
 */
public class WebServicesUtil
{
    private static final String ENTRY_NAME = "data.xml";

    private WebServicesUtil()
    {
    }

    public static String getZipEncodedData(String data) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(ENTRY_NAME));
        zip.write(data.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return Base64Encoder.encodeBuffer(bytes.toByteArray());
    }

    /**
     * The text of the first entry of the zip given in Base64.
     *
     * @throws IOException when the data is not Base64 of a zip with an entry
     */
    public static String getZipDecodedData(String encoded) throws IOException
    {
        if (encoded == null)
        {
            throw new IOException("Sem dados");
        }
        byte[] zipped;
        try
        {
            zipped = Base64.getMimeDecoder().decode(encoded);
        } catch (IllegalArgumentException e)
        {
            throw new IOException("Dados inválidos: " + e.getMessage(), e);
        }
        ZipReader zip = new ZipReader(new ByteArrayInputStream(zipped));
        try
        {
            if (zip.getNextEntry() == null)
            {
                throw new IOException("Dados inválidos: sem conteúdo comprimido");
            }
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        } finally
        {
            zip.close();
        }
    }
}

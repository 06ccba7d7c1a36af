package pt.opensoft.swing;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads HTML pages shipped on the classpath (UTF-8).
 */
public class Util
{
    /**
     * The text of the page at the absolute classpath path (e.g. "/ajuda/printReceipt.htm").
     *
     * @throws IOException when there is no such page
     */
    public static String getHtmlText(String path) throws IOException
    {
        return getHtmlText(Util.class, path);
    }

    /**
     * The text of the page, resolved against the class of the context object when the path is
     * relative.
     *
     * @throws IOException when there is no such page
     */
    public static String getHtmlText(Object context, String path) throws IOException
    {
        Class<?> anchor = context instanceof Class ? (Class<?>)context : context.getClass();
        InputStream in = anchor.getResourceAsStream(path);
        if (in == null)
            throw new IOException("Página não encontrada: " + path);
        try
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally
        {
            in.close();
        }
    }
}

/*
 * Renders a submission receipt as HTML and opens it in the system browser. print writes the page
 * to a temporary .html file in the user's home directory, marked for deletion on JVM exit, and
 * hands its file URL to BrowserControl. generateHtmlFromReceipt fills the #...# placeholders of
 * the /ajuda/printReceipt.htm template, and generateScript adds hide calls for empty sections.
 * print catches any exception and prints it without rethrowing.
 */
package pt.prirotia.sire.v2010.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import pt.prirotia.sire.v2010.actions.declaracao.SIRESubmitAction;
import pt.opensoft.swing.BrowserControl;
import pt.opensoft.swing.Util;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

public class SIREPrintSubmitReceipt
{
    private static final String IMAGE_FILE_NAME = "Logo_DE.png";
    private static final String TMP_FILE_NAME = "BigLogo_DE.jpeg";
    private static final String PATH = "/ajuda/printReceipt.htm";

    /**
     * receiptParams must hold at least six values, in the order prestador, submetidos, reception
     * date, duplicados, anulados, actos isolados. With fewer, an ArrayIndexOutOfBoundsException is
     * caught and printed like any other failure.
     */
    public static void print(SIRESubmitAction submitAction, String... receiptParams)
    {
        try
        {
            File tempFile = File.createTempFile("printComp", ".html", new java.io.File(System.getProperty("user.home")));
            tempFile.deleteOnExit();

            FileWriter fWriter = new FileWriter(tempFile);
            try
            {
                fWriter.write(generateHtmlFromReceipt(submitAction, receiptParams[0], receiptParams[1], receiptParams[2], receiptParams[3], receiptParams[4], receiptParams[5]));
            }
            finally
            {
                // The writer is closed in finally, so the file is flushed before the browser reads
                // it and the handle is released even if generation throws.
                fWriter.close();
            }
            BrowserControl.displayURL("file:///" + tempFile.getCanonicalPath());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private static String generateHtmlFromReceipt(SIRESubmitAction submitAction, String... receiptParams)
    {
        String html;
        try
        {
            html = Util.getHtmlText(PATH);

            html = html.replace("#prestador#", receiptParams[0]);

            // Null lists become empty strings so that split and the isEmpty checks work; the
            // prestador and date values get no such default.
            String submetidos = receiptParams[1] != null ? receiptParams[1] : "";
            String duplicados = receiptParams[3] != null ? receiptParams[3] : "";
            String anulados = receiptParams[4] != null ? receiptParams[4] : "";
            String actosIsolados = receiptParams[5] != null ? receiptParams[5] : "";
          
            // Each comma-separated list, e.g. "1,2,3,7", is split and passed to
            // ListUtil.toRangeString with "," as separator. An empty list skips the call and
            // clears the placeholder.
            List<String> temp = Arrays.asList(submetidos.split(","));
            String replacement = StringUtil.isEmpty(submetidos) ? "" : ListUtil.toRangeString(temp, ",");
            html = html.replace("#recibos#", replacement);

            html = html.replace("#DataRecep#", receiptParams[2]);

            temp = Arrays.asList(duplicados.split(","));
            replacement = StringUtil.isEmpty(duplicados) ? "" : ListUtil.toRangeString(temp, ",");
            html = html.replace("#duplicados#", replacement);

            temp = Arrays.asList(anulados.split(","));
            replacement = StringUtil.isEmpty(anulados) ? "" : ListUtil.toRangeString(temp, ",");
            html = html.replace("#anulados#", replacement);
            
            temp = Arrays.asList(actosIsolados.split(","));
            replacement = StringUtil.isEmpty(actosIsolados) ? "" : ListUtil.toRangeString(temp, ",");
            html = html.replace("#actosIsolados#", replacement);

            String script = generateScript(submetidos, duplicados, anulados, actosIsolados);
            html = html.replace("#script#", script);
        }
        catch (IOException e)
        {
            // An IOException from reading the template becomes unchecked and is caught by print.
            throw new RuntimeException("Não foi possível gerar a impressão");
        }

        return html;
    }

    /**
     * Emits one hide line per empty list. For example, if only anulados is empty the result is
     * "hide('anulados');\n", and if all four are non-empty the script is empty.
     */
    private static String generateScript(String submetidos, String duplicados, String anulados, String actosIsolados)
    {
        String script = "";

        if(StringUtil.isEmpty(submetidos))
        {
            script += "hide('submetidos');\n";
        }

        if(StringUtil.isEmpty(duplicados))
        {
            script += "hide('duplicados');\n";
        }

        if(StringUtil.isEmpty(anulados))
        {
            script += "hide('anulados');\n";
        }
        
        if(StringUtil.isEmpty(actosIsolados))
        {
            script += "hide('actosIsolados');\n";
        }

        return script;
    }
}

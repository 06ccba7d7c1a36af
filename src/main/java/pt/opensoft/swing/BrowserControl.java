package pt.opensoft.swing;

import java.io.IOException;

/**
 * Opens a file or URL in the system's browser: rundll32 on Windows, open on macOS, xdg-open
 * elsewhere.
 */
public class BrowserControl
{
    public static void displayURL(String url) throws IOException
    {
        String os = System.getProperty("os.name", "").toLowerCase();
        String[] command;
        if (os.startsWith("windows"))
            command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
        else if (os.startsWith("mac"))
            command = new String[] { "open", url };
        else
            command = new String[] { "xdg-open", url };
        new ProcessBuilder(command).inheritIO().start();
    }
}

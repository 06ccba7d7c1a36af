package pt.opensoft.taxclient.ui.help;

/**
 * Shows help pages.
 */
public interface HelpDisplayer
{
    /**
     * Shows the help page at the classpath resource.
     */
    void showHelp(String resource);
}

package pt.opensoft.taxclient.ui.help;

/**
 * Shows the help topics, each opening its page.
 */
public interface HelpWizardDisplayer
{
    /**
     * Shows the topics of the help index at the classpath resource.
     */
    void showTopics(String indexResource);
}

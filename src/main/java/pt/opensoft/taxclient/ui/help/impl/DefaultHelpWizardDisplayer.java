package pt.opensoft.taxclient.ui.help.impl;

import pt.opensoft.taxclient.ui.help.HelpWizardDisplayer;

/**
 * Shows the index of the help topics; each topic's link opens its page in the same pane.
 */
public class DefaultHelpWizardDisplayer extends DefaultHelpDisplayer implements HelpWizardDisplayer
{
    private static final long serialVersionUID = 1L;

    @Override
    public void showTopics(String indexResource)
    {
        showHelp(indexResource);
    }
}

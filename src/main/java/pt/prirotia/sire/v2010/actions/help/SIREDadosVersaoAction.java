package pt.prirotia.sire.v2010.actions.help;

import java.awt.event.ActionEvent;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.ui.help.DadosVersaoPanel;

/**
 * "Dados da Versão": a dialog with the application's version, version date and the version of the
 * files it reads.
 */
public class SIREDadosVersaoAction extends SIREAboutAction
{
    private static final long serialVersionUID = 1L;

    public SIREDadosVersaoAction(String appName)
    {
        super(appName);
        putValue(NAME, "Dados da Versão");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SIREParameters parameters = SIREParameters.instance();
        showDialog("Dados da Versão", new DadosVersaoPanel(parameters.getAppVersion(), parameters.getAppVersionDate(), appName));
    }
}

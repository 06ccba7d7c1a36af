package pt.opensoft.taxclient.actions.help;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.GUIParameters;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.util.Session;

/**
 * "Ajuda de Preenchimento" (F1): shows in the help displayer how to fill the selected quadro of the
 * selected annex, the page /ajuda/&lt;annex id&gt;/&lt;quadro&gt;.htm (e.g. /ajuda/Recibo/Quadro3.htm);
 * without a selected quadro, the annex's first quadro; without a selected annex, the first annex;
 * without annexes, the help topics.
 */
public class TaxClientRevampedHelpPreenchimentoAction extends EnhancedAction
{
    private static final long serialVersionUID = 1L;

    /**
     * The index of the help topics (F2).
     */
    public static final String TOPICS_PAGE = "/ajuda/temas.htm";

    public TaxClientRevampedHelpPreenchimentoAction()
    {
        super("Ajuda de Preenchimento", IconFactory.getIconSmall(GUIParameters.ICON_AJUDA), IconFactory.getIconBig(GUIParameters.ICON_AJUDA),
                "Ajuda de preenchimento do quadro", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String page = getHelpPage(Session.getCurrentDeclaracao());
        MultiPurposeDisplayer displayer = Session.getMainFrame().getMultiPurposeDisplayer();
        displayer.getHelpDisplayer().showHelp(page);
        displayer.showHelpDisplayer();
    }

    protected String getHelpPage(DeclaracaoPresentationModel declaracao)
    {
        DeclaracaoModel model = declaracao.getDeclaracaoModel();
        FormKey key = declaracao.getSelectedAnexo();
        AnexoModel anexo = key == null ? null : model.getAnexo(key);
        if (anexo == null && !model.getAnexos().isEmpty())
            anexo = model.getAnexos().get(0);
        if (anexo == null || anexo.getQuadros().isEmpty())
            return TOPICS_PAGE;
        String quadro = declaracao.getSelectedQuadro();
        if (quadro == null || anexo.getQuadro(quadro) == null)
            quadro = anexo.getQuadros().get(0).getClass().getSimpleName();
        return "/ajuda/" + anexo.getFormKey().getId() + "/" + quadro + ".htm";
    }
}

package pt.prirotia.sire.v2010.actions.util;

import pt.opensoft.taxclient.actions.util.pf.PFSubmitPanel;

/**
 * Painel extensão específico para a SIRE com uma aplicação de textos
 * específicos.
 */
public class SIRESubmitPanel extends PFSubmitPanel
{
	
	private static final long serialVersionUID = -6976655541589537434L;
	
	/**
	 * Differs from PFSubmitPanel only in the NIF and password label texts.
	 */
	public SIRESubmitPanel()
    {
        super(false);
    }

    @Override
    protected String getTextSujPass()
    {
        return "NIF do Prestador do Serviço:";
    }

    @Override
    protected String getTextPassSujPass()
    {
        return "Senha do Prestador do Serviço:";
    }

}

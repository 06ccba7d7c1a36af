package pt.prirotia.sire.v2010.actions.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.msg.ValidateException;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.taxclient.actions.util.pf.PFSubmitPanel;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitDialog;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitUser;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

/**
 * Extensão da classe de Diálogo de Submissão
 * PortalTaxClientRevampedSubmitDialog.
 * 
 * Vai usar o tipo de submitpanel do PFSubmitPanel. Tem uma implementação
 * específica para tratar da construção do objecto SubmitUser por causa de alguma
 * diferença nas senhas. Usa o painel ReceiptPanel para
 * mostrar o recibo devolvido pelo servidor no final da submissão.
 */
public class SIRESubmitDialog extends PortalTaxClientRevampedSubmitDialog
{

	/**
     * Parâmetro nome dos Recibos Registados.
     */
	public static final String RECIBOS_PARAM = "recibosRegistados";
	
	/**
     * Parâmetro nome dos Recibos Duplicados.
     */
	public static final String DUPLICADOS_PARAM = "recibosDuplicados";
	
	/**
     * Parâmetro nome dos Recibos Anulados.
     */
	public static final String ANULADOS_PARAM = "recibosAnulados";
	
	/**
     * Parâmetro nome dos Actos Isolados.
     */
	public static final String ACTOSISOLADOS_PARAM = "actosIsolados";
	
	/**
	 * Filled by validateInputs from the trimmed field text, split on "," and "-". Stays null until
	 * a non-empty entry passes validation.
	 */
	protected List<String> submitables;
	
	/**
	 * Construção da classe.
	 */
	public SIRESubmitDialog()
	{
		super(new SIRESubmitPanelForm());
	}

	@Override
	public JPanel constructDialogPanel()
	{
		// Assumes the current declaration model is a SIREModel; any other type fails with a
		// ClassCastException.
		SIREModel modelo = (SIREModel) Session.getCurrentDeclaracao()
                                              .getDeclaracaoModel();
		SIRESubmitPanelForm submitPanelForm = (SIRESubmitPanelForm) panel;
		
		List<FormKey> keys = modelo.getAllAnexosByType("Recibo");
		
		// With no Recibo annexes the panel is never built, and the ValidateException propagates to
		// the caller.
		if (ListUtil.isEmpty(keys))
		{
			throw new ValidateException("Não existem recibos preenchidos.");
		}
		
		//Vai buscar o Quadro1 do primeiro recibo, que tem o NIF do Prestador do Serviço
		// Only the first Recibo is read. Its provider NIF stands for the whole submission, which
		// is why the field is then made read-only.
		ReciboModel reciboModel = (ReciboModel) modelo.getAnexo(keys.get(0));
		Quadro1 quadro1Model = reciboModel.getQuadro1();
		
		//O NIF é preenchido e não é editável
		submitPanelForm.getNifSujPass().setText(String.valueOf(quadro1Model.getNifPrestadorServico()));		
		submitPanelForm.getNifSujPass().setEditable(false);
		
		//Limpa o campo dos recibos a submeter
		submitPanelForm.submitables.setText(null);		
		
		return super.constructDialogPanel();
	}
	
	/**
	 * Método que permite uma implementação específica da construção do objecto SubmitUser para submissão usando a extensão PFSubmitPanel.
	 * @param panel o painel de submissão
	 */
	@Override
	protected void buildSubmitUserObject(PFSubmitPanel panel)
	{
		// The parent builds submitUser first. Its passwordA is then overwritten here from the
		// panel field.
		super.buildSubmitUserObject(panel);
		
		//Apenas para garantir que existe total controlo da limitação da senha a 16 caracteres.
		String passwordA = new String(((SIRESubmitPanelForm)panel).getPassSujPass().getPassword());
		// Passwords longer than 16 characters are cut to their first 16. For example, a
		// 20-character entry sends characters 1 to 16.
		if (!StringUtil.isEmpty(passwordA) && passwordA.length()>16)
			submitUser.setPasswordA(passwordA.substring(0, 16));
		else
			submitUser.setPasswordA(passwordA);
		// Drops the local reference to the plain-text copy of the password.
		passwordA = null;
	}
	
	@Override
	public void resetFinalFields()
	{
		super.resetFinalFields();
	}
	
	
	@Override
	public boolean validateInputs()
	{
		SIRESubmitPanelForm submitPanelForm = (SIRESubmitPanelForm) panel;
		
		if (StringUtil.isEmpty(submitPanelForm.getNifSujPass().getText()))
        {
			DialogFactory.instance().showErrorDialog("Por favor preencha o NIF do Prestador do Serviço.");
            return false;
        }
		
		if (submitPanelForm.getPassSujPass().getPassword().length == 0)
        {
        	DialogFactory.instance().showErrorDialog("Por favor preencha a password do Prestador do Serviço.");
            return false;
        }
				
		if (StringUtil.isEmpty(submitPanelForm.getSubmitables().getText()))
        {
        	DialogFactory.instance().showErrorDialog("Por favor preencha o campo com os números dos recibos a submeter");
            return false;
        }
		
        //números ou intervalos separados por vírgulas, ex: 1,3,5-9
        String REGEX = "[1-9][0-9]*(\\-[1-9][0-9]*)?(,[1-9][0-9]*(\\-[1-9][0-9]*)?)*";

        // Only outer whitespace is trimmed, so "1, 3" fails the pattern. Leading zeros and 0 are
        // rejected. A range start need not be lower than its end, so "9-5" matches.
        String input = submitPanelForm.getSubmitables().getText().trim();
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(input);

        if(!StringUtil.isEmpty(input) && !m.matches())
        {
        	DialogFactory.instance().showErrorDialog("É esperado que o campo de recibos a ignorar seja definido tendo indicado os números dos recibos de acordo com o exemplo dado.");
            return false;
        }
		
		if (submitPanelForm.getSubmitables().getText()!=null && !StringUtil.isEmpty(submitPanelForm.getSubmitables().getText().trim()))
		{
			submitables = ListUtil.toList(submitPanelForm.getSubmitables().getText().trim(), ",", "-");
		}
		
		return true;
	}
	
	/**
     * verificar se todos os recibos são ignoráveis.
     * @param min  o menor do recibo.
     * @param max  o maior numero de recibo.
     * @param ignorables  o array com os recibos a ignorar.
     * @return boolean, se validar ou não.
     */
	public boolean allRecibosIgnored(int min, int max, String[] ignorables)
	{
		ArrayList<Integer> gama = new ArrayList<Integer>();
		// Holds every number from min to max inclusive. When min > max the list is empty and the
		// method returns true.
		for(int i=min; i<=max; i++) gama.add(i);
		
		boolean allContained = true; 
		for (Integer rec:gama)
		{
			// Does not short-circuit: every number is checked, costing (max - min + 1) ×
			// ignorables.length comparisons, e.g. 10 × 5 = 50.
			allContained &= isContained(rec, ignorables);	
		}
		
		return allContained;					
	}
	
	/**
     * Verificar se o recibo está contido no array.
     * @param rec  o número do recibo.
     * @param ignorable  o array com os recibos a ignorar.
     * @return boolean, se está contido ou não.
     */
	public boolean isContained(int rec, String[] ignorable)
	{
		for(int i=0; i<ignorable.length; i++)
		{
			// Entries StringUtil reports as empty are skipped. A non-numeric entry makes
			// Integer.parseInt throw NumberFormatException.
			if (!StringUtil.isEmpty(ignorable[i]))
				if(rec==Integer.parseInt(ignorable[i])) return true;
		}
		
		return false;
	}
	
	/**
	 * Devolve a lista de submitíveis na forma de Lista de Strings.
	 * @return a lista dos recibos a submeter
	 */
	public List<String> getSubmitables()
	{
		return submitables;
	}
	
	@Override
	public String getUserDescFromId(SubmitUser submitUser)
	{
		return ("Prestador do Serviço");
	}
	
	@Override
	public JPanel constructReceiptPanel(SubmitResponse response)
	{
		return new ReceiptPanel(response);
	}
	
	@Override
	public void getFirstTimeDialog(boolean firstTime) throws InterruptedException
	{
		if (firstTime)
		{
			resetFinalFields();
		}
		// The panel is built once and reused across retries, so entries survive a failed
		// validation.
		PFSubmitPanel panel = (PFSubmitPanel) constructDialogPanel();
		boolean valid = false;
		
		do
		{
			// showOptionDialog returns the chosen index. "Submeter" is index 0, equal to
			// OK_OPTION; "Cancelar" (1) or closing the window (CLOSED_OPTION, -1) cancels.
			if (JOptionPane.showOptionDialog(
					DialogFactory.getDummyFrame(),
					panel,
					"Submissão de Gama de Faturas-Recibo",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					new Object[] {"Submeter", "Cancelar"},
					"Submeter") != JOptionPane.OK_OPTION)
			{
				resetFinalFields();
				throw new InterruptedException("User cancelled");
			}
			// Invalid input shows an error and loops back to the same dialog. submitUser is built
			// only once validation passes.
			valid = validateInputs();
			if (valid)
			{
				buildSubmitUserObject(panel);
			}
			
		}
		while (!valid);
	}
}

/*
 * Builds the Swing form for submitting Faturas-Recibo, with a "Prestador do Serviço" section
 * holding NIF and password fields and a second section holding one text field for the receipt
 * numbers. The constructor first lays out the components, then makes the password field take focus
 * whenever it is added to a displayed hierarchy. It also attaches a listener to the NIF text, but
 * only when the SIRE parameters enable it. The getters hand these fields to SIRESubmitDialog,
 * which fills the NIF, clears the receipt field and reads both for validation. The NIF and
 * password getters override the PFSubmitPanel accessors, so callers of those accessors receive
 * these fields.
 */
package pt.prirotia.sire.v2010.actions.util;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.listeners.AutomaticPasswordFillingDocumentListener;
import pt.opensoft.taxclient.actions.util.pf.PFSubmitPanel;

/**
 * Painel de submissão da aplicação SIRE, com os campos do Prestador do
 * Serviço e das Faturas-Recibo a submeter.
 */
public class SIRESubmitPanelForm extends PFSubmitPanel
{

	private static final long serialVersionUID = 3811603396805591166L;
	
	/**
     * Tooltip para os números dos recibos a ignorar.
     */
	protected static final String IGNORABLES_TOOLTIP = "Indique o número dos recibos a ignorar separados por vírgulas.";
	
	/**
     * Separador do Prestador do Serviço.
     */
    protected JComponent separator1;  
    
    /**
     * JLabel NIF Prestador do Serviço. 
     */
    protected JLabel label1;  
    
    /**
     * JTextField NIF Prestador do Serviço.
     */
    protected JTextField nifSujPass;
    
    /**
     * JLabel Password Prestador do Serviço.
     */
    protected JLabel label2;
    
    /**
     * JPasswordField Password Prestador do Serviço.
     */
    protected JPasswordField passSujPass;
    
    /**
     * Separador das Faturas-Recibo a submeter.
     */
   protected JComponent separator2;
    
    /**
     * Label beside the receipt field; its HTML text shows the expected format on two lines.
     */
    protected JLabel minReciboLabel;
	/**
	 * Free text of receipt numbers and ranges, such as "100,101,102-110". SIRESubmitDialog reads
	 * and clears this field directly.
	 */
	protected JTextField submitables;
    
    public SIRESubmitPanelForm()
    {
        // The components must exist before the listeners below are attached to them.
        initComponents();
        
        // Each time the password field joins a containing hierarchy, such as when the dialog shows
        // the panel, it requests focus. The cursor therefore starts on the password, while
        // SIRESubmitDialog fills the NIF and makes it read-only.
        passSujPass.addAncestorListener(new AncestorListener() 
        {
			@Override
			public void ancestorRemoved(AncestorEvent ae) {}
			
			@Override
			public void ancestorMoved(AncestorEvent ae) {}
			
			@Override
			public void ancestorAdded(AncestorEvent ae)
			{
				ae.getComponent().requestFocus();			
			}
		});
        
        // Only when this parameter is on does every edit of the NIF text reach a document listener
        // that is given the password field.
        if (SIREParameters.instance().isAutomaticPasswordFillingEnabled())
        {
	        nifSujPass.getDocument().addDocumentListener(
	        		new AutomaticPasswordFillingDocumentListener(
	        				passSujPass));
        }
    }

	@Override
	public JTextField getNifSujPass()
	{
		return nifSujPass;
	}
	
	@Override
	public JPasswordField getPassSujPass()
	{
		return passSujPass;
	}
	
	public JComponent getSeparator1() 
	{
		return separator1;
	}

	public JLabel getLabel1() 
	{
		return label1;
	}

	public JLabel getLabel2() 
	{
		return label2;
	}
	
	public JComponent getSeparator2()
	{
		return separator2;
	}
	
	public JLabel getMinReciboLabel()
	{
		return minReciboLabel;
	}

	public JTextField getSubmitables()
	{
		return submitables;
	}

    private void initComponents()
    {
    	DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
    	separator1 = compFactory.createSeparator("Prestador do Serviço");    	
    	label1 = new JLabel();
        nifSujPass = new JTextField();
        label2 = new JLabel();
        passSujPass = new JPasswordField();
       
        separator2 = compFactory.createSeparator("Faturas-Recibo a Submeter");
        minReciboLabel = new JLabel();
 		submitables = new JTextField();

        // Odd rows 3 to 11 and the odd middle columns hold components, and the even ones are gaps.
        // The separators span columns 3 to 11 (width 9), the labels sit in column 5 and the fields
        // in column 7. The receipt field spans columns 7 to 11 (width 5). The growing outer
        // columns 1 and 13 take any extra width.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
            "10dlu:grow, $lcgap, 10dlu, $lcgap, 149dlu, $ugap, 55dlu, $lcgap, 45dlu, $lcgap, 17dlu, $lcgap, 20dlu:grow",
            "3*(default, $lgap), default, $ugap, 2*(default, $lgap), default"));

        //---- NIF do Prestador do Serviço ----
        add(separator1, cc.xywh(3, 3, 9, 1));        
        label1.setText("NIF do Prestador do Serviço:");
        label1.setHorizontalAlignment(SwingConstants.RIGHT);
        add(label1, cc.xy(5, 5));
        add(nifSujPass, cc.xy(7, 5));

        //---- Password do Prestador do Serviço ----
        label2.setText("Senha do Prestador do Serviço:");
        label2.setHorizontalAlignment(SwingConstants.RIGHT);
        add(label2, cc.xy(5, 7));
        add(passSujPass, cc.xy(7, 7));
        
        //---- Faturas a submeter ----
        add(separator2, cc.xywh(3, 9, 9, 1));        
        // The HTML markup lets the label break onto a second, indented line for the example.
        minReciboLabel.setText("<html>Número das Faturas-Recibo a Submeter <br>&nbsp;&nbsp;&nbsp;&nbsp;(ex: 100,101,102-110,...)</html>");
        minReciboLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        add(minReciboLabel, cc.xywh(5, 11, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        // Eight columns only set a preferred width; the five-column cell span decides the final
        // width.
        submitables.setColumns(8);
        add(submitables, cc.xywh(7, 11, 5, 1));
    }
}

package pt.prirotia.sire.v2010.print;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.print.util.JasperRecibo;

/**
 * Recebe um SIREModel e efectua a impressão do recibo.
 */
public class SIREPrinter {
	
	protected SIREModel currentSireModel ;
	
	protected OutputStream os ;
	
	protected boolean isEconomico;
	
	/** Instancia o SIREPrinter: Recebe um modelo actualmente válido e um outputstream onde escrever
	 * o recibo */
	public SIREPrinter( SIREModel currentModel, OutputStream os, boolean iseconomico )
	{
		// Keeps the references as given. The model and the stream are only read and written when
		// buildRecibo runs.
		this.currentSireModel = currentModel ;
		this.os = os ;
		this.isEconomico = iseconomico;
	}

	
	/**
	 * Constroi o recibo no outputstream recebido.
	 *
	 * @throws Exception
	 */
	public void buildRecibo() throws Exception 
	{
		// The receipt is written to the stream given to the constructor, not to a file.
		JasperRecibo recibo = createJasperRecibo(currentSireModel,isEconomico);
		recibo.write();
	}
	
	private JasperRecibo createJasperRecibo(SIREModel model, boolean isEconomico) throws Exception 
	{
		return new JasperRecibo(os,model,isEconomico);
	}

	/**
	 * Método que escreve o pdf para o ficheiro fisicamente.
	 * @param jasperPrint
	 * @throws FileNotFoundException
	 * @throws IOException 
	 * @throws JRException 
	 */
	public void writePDF(JasperPrint jasperPrint) throws FileNotFoundException,IOException, JRException
	{
		// Always writes recibo.pdf in the current working directory, ignoring os. Any existing
		// file there is overwritten.
		FileOutputStream fos = new FileOutputStream(new File("recibo.pdf"));
		JasperExportManager.exportReportToPdfStream(jasperPrint, fos );
		fos.close();
	}
	
	
	
}

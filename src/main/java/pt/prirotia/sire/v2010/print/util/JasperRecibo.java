/*
 * Produces the receipts PDF for a SIRE model. The constructor wraps each receipt of
 * getAnexoRecibos in a ReciboContentor and stores them as the report items. write then fills the
 * recibo.jasper template with those items and streams the PDF into the output stream given at
 * construction. write closes that stream, so each instance can write only once.
 */
package pt.prirotia.sire.v2010.print.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.io.ResourceNotFoundException;

public class JasperRecibo extends JasperElementList {
	protected boolean isEmissaoRecibosEmBranco;
	/**
	 * These are resource names used here and by ReciboContentor. REPORT_NAME plus REPORT_EXTENSION
	 * gives the template resource recibo.jasper.
	 */
	public static final String REPORT_NAME = "recibo";
	public static final String REPORT_EXTENSION = ".jasper";
	public static final String LOGO_NAME = "financas.jpg";
	public static final String AT_LOGO_NAME = "logo_at.png";
	public static final String WATERMARK = "watermark.png";
	public static final String LINE = "line.png";
	public static final String BACKGROUND = "backgroundVerde.JPG";
	public static final String INSTRUCOES_NAME = "instrucoes.pdf";
	protected OutputStream os;
	protected boolean isEconomico;

	/**
	 * Each ReciboContentor loads its catalogs and images here, before write runs. isEconomico is
	 * passed down so that economic receipts get no background image.
	 */
	public JasperRecibo(OutputStream os, SIREModel model, boolean isEconomico) throws JRException,
			IOException {
		this.isEconomico = isEconomico;
		this.os = os;
		List<Object> recibos = new ArrayList<Object>();
		for (ReciboModel recibo : model.getAnexoRecibos()) {
			recibos.add(new ReciboContentor(recibo, isEconomico));
		}
		setItems(recibos);
	}

	public void write() throws FileNotFoundException, IOException, JRException {
		JasperExportManager.exportReportToPdfStream(getReportPrintForMap(), os);
		os.close();
	}

	@Override
	public JasperPrint getReportPrintForMap() throws FileNotFoundException, IOException,
			JRException {
		return getReportPrintSimple(REPORT_NAME + REPORT_EXTENSION);
	}

	@Override
	public Map<Object, Object> getParameters() throws ResourceNotFoundException,
			JRException {
		return null;
	}

}

/*
 * Base for report builders that keep a list of row objects and turn them into a filled
 * JasperReports print. A subclass supplies the template-specific print through
 * getReportPrintForMap and the fill parameters through getParameters. getReportPrintSimple loads
 * the named template as a resource, asks for the parameters and feeds the items as the data
 * source. The static getPdf and getExcel then export any filled print into an in-memory byte
 * stream.
 */
package pt.prirotia.sire.v2010.print.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;

import pt.opensoft.io.ResourceLoader;
import pt.opensoft.io.ResourceNotFoundException;
import pt.opensoft.util.ListUtil;

public abstract class JasperElementList {

	/**
	 * Row objects for the report, set through setItems before a fill is started.
	 */
	protected List<Object> items;

	public abstract JasperPrint getReportPrintForMap() throws FileNotFoundException,
			IOException, JRException;

	public abstract Map<Object, Object> getParameters() throws ResourceNotFoundException, JRException;

	/**
	 * When ListUtil.isEmpty reports no items, the template is filled from JREmptyDataSource
	 * instead. Its no-argument form yields a single empty record, so the static parts of the
	 * layout still print once.
	 */
	protected JasperPrint getReportPrintSimple(String jasperTemplate)
			throws IOException, JRException {

		InputStream inputStream = ResourceLoader.getResourceStream(jasperTemplate);

		// Fill the report
		return JasperFillManager.fillReport(inputStream, getParameters(), !ListUtil.isEmpty(items)
				? new JRObjectCollectionDataSource(getItems())
				: new JREmptyDataSource());

	}

	/**
	 * The whole PDF is built in memory and copied into a ByteArrayOutputStream. The declared
	 * OutputStream type hides toByteArray, so callers must cast to read the bytes back.
	 */
	public static OutputStream getPdf(JasperPrint jasperPrint) throws JRException, IOException {
		OutputStream os = new ByteArrayOutputStream();
		byte[] pdfArray = JasperExportManager.exportReportToPdf(jasperPrint);
		os.write(pdfArray);
		return os;
	}

	/**
	 * Uses the same in-memory pattern for XLS: the exporter is given the print and a fresh byte
	 * stream, and exportReport writes the workbook into that stream.
	 */
	public static OutputStream getExcel(JasperPrint jasperPrint) throws JRException {
		JRXlsExporter exporter = new JRXlsExporter();
		OutputStream xlsReport = new ByteArrayOutputStream();

		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);

		exporter.exportReport();

		return xlsReport;
	}

	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}

}

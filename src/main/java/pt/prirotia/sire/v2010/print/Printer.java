/*
 * Renders receipt declarations into a PDF through the inherited DynamicPDFRenderer, reading every
 * field value, anexo id and table row count from a DeclFiller. generateDecl drives a whole run: it
 * fills the styles map, opens the document, builds the content, then closes the document together
 * with the stream passed to the constructor. buildDocument prints the header and then, for each
 * Recibo id, a title followed by three quadros. Each quadro is a column of label/value lines whose
 * styles are looked up in the map, with a fallback whenever a lookup returns null. The table-row
 * helpers only query the filler and build cell lists; they write nothing to the document.
 */
package pt.prirotia.sire.v2010.print;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import pt.opensoft.pdf.DynamicPDFRenderer;
import pt.opensoft.pdf.utils.CellRenderer;
import pt.opensoft.pdf.utils.DeclFiller;
import pt.opensoft.pdf.utils.DesignPropertyBox;
import pt.opensoft.pdf.utils.PrinterUtilities;
import pt.opensoft.pdf.utils.StyleUtil;
import pt.opensoft.pdf.utils.TableCell;
import pt.opensoft.util.StringUtil;

@Deprecated
public class Printer extends DynamicPDFRenderer {
	
	/**
	 * Key of the plain fallback style, which initStyles registers as a DesignPropertyBox built
	 * with no arguments.
	 */
	protected static final String DEFAULT_STYLE   = "main";
	
	/** The Filler */
	DeclFiller filler ;
	
	/** The output stream */
	OutputStream os ;
	
	/** Application name rendered in the document header */
	String applicationName ;
	
	/** Map containing the styles <identifier, DesignPropertyBox> */
	Map<String, DesignPropertyBox> styles ;
	

	/**
	 * Cria um Printer:
	 *
	 * @param applicationName the application name
	 * @param outputStream the output stream
	 * @param filler the filler providing the values
	 *
	 * @throws FileNotFoundException 
	 * @throws DocumentException 
	 */
	public Printer( String applicationName, OutputStream outputStream,
			DeclFiller filler ) throws FileNotFoundException, DocumentException {

		// The stream goes to the renderer and is also kept in os so closeDocument can flush and
		// close it; the styles map starts empty and stays so until generateDecl calls initStyles.
		super(outputStream);
		this.os = outputStream ;
		this.filler = filler ;
		this.applicationName = applicationName ;

		//Styles map
		styles = new HashMap<String, DesignPropertyBox>() ;
		
	}

	/**
	 * Order matters: styles must exist before buildDocument looks them up, and the document must
	 * be open before anything is written. The closing step returns the finished Document and also
	 * closes the caller's output stream.
	 */
	public Document generateDecl() throws DocumentException, IOException, XPathExpressionException
	{
		initStyles() ;
		openDocument();
		buildDocument();
		return closeDocument();
	}

	/** Build all styles */
	private void initStyles() {
		// Registered first under DEFAULT_STYLE; buildDocument falls back to it when estiloAnexo is
		// missing from the map.
		styles.put( DEFAULT_STYLE, new DesignPropertyBox() );
		
		//estiloAnexo
		Color title_BkColor = null ;
		// These locals are reassigned and passed to a new DesignPropertyBox for each style, so
		// each block sets every value it wants before its put; the estiloLabel block passes null
		// directly for the title and header slots.
		Color title_textColor = null ;
		Font title_font = null ;
		Color section_header_BkColor = null ;
		Color section_header_textColor = null ;
		Font section_header_font = null ;
		Color cell_BkColor = null ;
		Color cell_textColor = null ;
		Font cell_font = null ;
		Integer section_header_border = null ;
		Integer cell_border = null ;
		Integer cellAlignment = null ;
		
		// The colour and font strings are handed to StyleUtil as they stand; the empty strings
		// elsewhere are passed through the same calls.
		title_BkColor = StyleUtil.getColor("#0.102.85");
		title_textColor = StyleUtil.getColor("");
		title_font = StyleUtil.getFont("18pt", "HELVETICA", "WHITE", "NORMAL");
		section_header_BkColor = StyleUtil.getColor("");
		section_header_textColor = StyleUtil.getColor("");
		section_header_font = StyleUtil.getFont("", "", "", "");
		cell_BkColor = StyleUtil.getColor("");
		cell_textColor = StyleUtil.getColor("");
		cell_font = StyleUtil.getFont("10pt", "TIMES_ROMAN", "BLACK", "NORMAL");
		section_header_border = StyleUtil.getBorder("");
		cell_border = StyleUtil.getBorder("");
		cellAlignment = StyleUtil.getAlignment("");

		// Twelve arguments in fixed order: title colours and font, section header colours and
		// font, cell colours and font, then the section header border, the cell border and the
		// cell alignment.
		styles.put( "estiloAnexo", new DesignPropertyBox(
				title_BkColor, title_textColor, title_font, section_header_BkColor, section_header_textColor, section_header_font, cell_BkColor, cell_textColor, cell_font,
				section_header_border, cell_border, cellAlignment
				
				));
		
		//estiloQuadro
		title_BkColor = StyleUtil.getColor("#0.153.77");
		title_textColor = StyleUtil.getColor("");
		title_font = StyleUtil.getFont("14pt", "HELVETICA", "BLACK", "NORMAL");
		section_header_BkColor = StyleUtil.getColor("");
		section_header_textColor = StyleUtil.getColor("");
		section_header_font = StyleUtil.getFont("", "", "", "");
		cell_BkColor = StyleUtil.getColor("");
		cell_textColor = StyleUtil.getColor("");
		cell_font = StyleUtil.getFont("10pt", "TIMES_ROMAN", "BLACK", "NORMAL");
		section_header_border = StyleUtil.getBorder("");
		cell_border = StyleUtil.getBorder("");
		// Only this style asks for LEFT cell alignment; the anexo and label styles pass an empty
		// alignment string.
		cellAlignment = StyleUtil.getAlignment("LEFT");

		styles.put( "estiloQuadro", new DesignPropertyBox(
				title_BkColor, title_textColor, title_font, section_header_BkColor, section_header_textColor, section_header_font, cell_BkColor, cell_textColor, cell_font,
				section_header_border, cell_border, cellAlignment
				
				));
		
		//estiloLabel
		cell_BkColor = StyleUtil.getColor("");
		// The label style sets only cell values, with a bold font, and leaves every title and
		// section header slot null.
		cell_textColor = StyleUtil.getColor("");
		cell_font = StyleUtil.getFont("10pt", "HELVETICA", "BLACK", "BOLD");
		cell_border = StyleUtil.getBorder("");
		cellAlignment = StyleUtil.getAlignment("");

		styles.put( "estiloLabel", new DesignPropertyBox(
				null, null, null, null, null, null, cell_BkColor, cell_textColor, cell_font,
				null, cell_border, cellAlignment
				
				));
}
	
	/** Define o conteúdo do documento a ser gerado
	 * 
	 * @throws XPathExpressionException 
	 * @throws DocumentException */
	private void buildDocument() throws DocumentException, XPathExpressionException {
		// The header carrying the application name is written before any anexo content.
		PrinterUtilities.renderHeaderPdf( this, applicationName );

		emptySpace() ; //add space

		List<String> anexosIds = null;
		DesignPropertyBox anexoDesignProperties;
		
		// When the filler reports no Recibo anexo, nothing past the header and spacer is printed.
		if( hasAnexo( "Recibo" ) ) {
			anexoDesignProperties = getStyle( "estiloAnexo" );
			// initStyles registers estiloAnexo, so this fallback to the plain main style runs only
			// if that registration is removed.
			if( anexoDesignProperties == null ) {
				anexoDesignProperties = getDefaultStyle();
			}

			// One id per Recibo instance; the loop prints a full receipt for each id, in the order
			// the filler returns them.
			anexosIds = getAnexoIDS( "Recibo" );

			for( String id : anexosIds ) {
				// Print the anexo title
				String anexoName = ( StringUtil.isEmpty( id )? "Recibo" : "Recibo" + "(" + id + ")" );
				PrinterUtilities.printAnexoTitle(this, anexoName, anexoDesignProperties);

				
				// Print the Recibo.Quadro1
				printReciboQuadro1(id, anexoDesignProperties);

				
				// Print the Recibo.Quadro2
				printReciboQuadro2(id, anexoDesignProperties);

				
				// Print the Recibo.Quadro3
				printReciboQuadro3(id, anexoDesignProperties);

			}
		}

	}

	/** Gets the anexo Ids given the anexo group name */
	private List<String> getAnexoIDS( String anexoName ) throws XPathExpressionException {
		List<String> result = null ;
		
		// Passes straight through to the filler; buildDocument iterates the returned list
		// directly.
		result = filler.getAnexoIds( anexoName );

		return result ;
	}


	/**
	 * Print Recibo.Quadro1
	 */
	public void printReciboQuadro1( String id, DesignPropertyBox anexoDesignProperties ) throws DocumentException, BadElementException, XPathExpressionException {
		// colWith gets a new {19,18} array before each field, so every line has the same two
		// columns: label first, then value.
		float[] colWith = null ;
		// initStyles registers estiloQuadro, so the anexo style passed in is used only if that key
		// is absent.
		DesignPropertyBox quadro_design_properties = ( getStyle("estiloQuadro") != null ? getStyle("estiloQuadro") : anexoDesignProperties );
		// Quadro title, then a spacer, then each field wrapped in its own startLine/endLine pair.
		PrinterUtilities.printQuadroTitle(this, "1 - Dados do Prestador de Servi\u00e7os", quadro_design_properties);

		emptySpace() ; //add space
		
		//Recibo.Quadro1.numRecibo
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		// Labels use estiloLabel; values look up the empty id, which initStyles never registers,
		// so they take the quadro style.
		PrinterUtilities.printLabel(this, "N\u00famero Recibo", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		// getValue takes both the field path and the anexo id, so each Recibo instance reads its
		// own values.
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro1.numRecibo", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro1.nifPrestadorServico
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "NIF", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		// The NIF value goes through printNumber rather than printText.
		PrinterUtilities.printNumber(this, filler.getValue("Recibo.Quadro1.nifPrestadorServico", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro1.actExercPrestadorServico
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Actividade Exercida", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro1.actExercPrestadorServico", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);

		emptySpace() ; //add space
	}
	/**
	 * Print Recibo.Quadro2
	 */
	public void printReciboQuadro2( String id, DesignPropertyBox anexoDesignProperties ) throws DocumentException, BadElementException, XPathExpressionException {
		float[] colWith = null ;
		// Same layout and style fallbacks as quadro 1, here with seven fields.
		DesignPropertyBox quadro_design_properties = ( getStyle("estiloQuadro") != null ? getStyle("estiloQuadro") : anexoDesignProperties );
		PrinterUtilities.printQuadroTitle(this, "2 - Dados do Adquirente de Servi\u00e7os", quadro_design_properties);

		emptySpace() ; //add space
		
		//Recibo.Quadro2.nifAdquirenteServico
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "NIF", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printNumber(this, filler.getValue("Recibo.Quadro2.nifAdquirenteServico", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro2.checkNIFEstrangeiro
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "NIF adquirente estrangeiro", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		// The foreign-NIF flag is rendered through printBoolean; the foreign NIF and country lines
		// below are printed whatever its value.
		PrinterUtilities.printBoolean(this, filler.getValue("Recibo.Quadro2.checkNIFEstrangeiro", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro2.nifEstrangeiro
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "NIF Estrangeiro", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro2.nifEstrangeiro", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro2.pais
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Pa\u00eds", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro2.pais", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro2.subsistemaSaude
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Subsistema de sa\u00fade", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro2.subsistemaSaude", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro2.outroSubSaude
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Indique qual", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro2.outroSubSaude", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro2.numBeneficiario
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "N.\u00ba de Benefici\u00e1rio", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro2.numBeneficiario", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);

		// The trailing spacer separates this quadro from the next.
		emptySpace() ; //add space
	}
	/**
	 * Print Recibo.Quadro3
	 */
	public void printReciboQuadro3( String id, DesignPropertyBox anexoDesignProperties ) throws DocumentException, BadElementException, XPathExpressionException {
		float[] colWith = null ;
		// Same layout and style fallbacks as quadros 1 and 2, here with ten fields.
		DesignPropertyBox quadro_design_properties = ( getStyle("estiloQuadro") != null ? getStyle("estiloQuadro") : anexoDesignProperties );
		PrinterUtilities.printQuadroTitle(this, "3 - Dados do Servi\u00e7o", quadro_design_properties);

		emptySpace() ; //add space
		
		//Recibo.Quadro3.servicoPrestado
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Servi\u00e7o Prestado", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro3.servicoPrestado", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.importancia
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Import\u00e2ncia", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		// The importância, IVA, IRS, stamp duty and amount-received lines go through printMoney;
		// the other lines in this quadro use printText or printDate.
		PrinterUtilities.printMoney(this, filler.getValue("Recibo.Quadro3.importancia", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.regimeIVA
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Regime de IVA", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro3.regimeIVA", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.valorIVA
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Valor de IVA", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printMoney(this, filler.getValue("Recibo.Quadro3.valorIVA", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.baseIncidenciaIRS
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Base de Incid\u00eancia em IRS", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		// The base and the withholding lines go through printText, not printMoney, even though
		// they sit among money fields.
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro3.baseIncidenciaIRS", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.retencaoFonteIRS
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Reten\u00e7\u00e3o na fonte de IRS", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro3.retencaoFonteIRS", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.valorIRS
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Valor de IRS", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printMoney(this, filler.getValue("Recibo.Quadro3.valorIRS", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.impostoSelo
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Imposto do Selo", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printMoney(this, filler.getValue("Recibo.Quadro3.impostoSelo", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.importanciaRecebida
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Import\u00e2ncia Recebida", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printMoney(this, filler.getValue("Recibo.Quadro3.importanciaRecebida", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.tituloDe
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "A t\u00edtulo de", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		PrinterUtilities.printText(this, filler.getValue("Recibo.Quadro3.tituloDe", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);
		//Recibo.Quadro3.dataPrestacaoServico
		colWith = new float[]{19,18} ;

		PrinterUtilities.startLine(this, colWith);

		PrinterUtilities.printLabel(this, "Data da presta\u00e7\u00e3o do servi\u00e7o", getStyle("estiloLabel") != null ? getStyle("estiloLabel") : quadro_design_properties );
		// The only date field on the receipt, and the only call to printDate.
		PrinterUtilities.printDate(this, filler.getValue("Recibo.Quadro3.dataPrestacaoServico", id), getStyle("") != null ? getStyle("") : quadro_design_properties );

		PrinterUtilities.endLine(this);

		emptySpace() ; //add space
	}
	/**
	 * Used as the guard before getAnexoIDS, so the anexo loop runs only when the filler has a
	 * Recibo.
	 */
	private boolean hasAnexo( String anexoName ) throws XPathExpressionException {
		return filler.hasAnexo( anexoName ) ;
	}
	/**
	 * Builds numberOfRows rows, each with one TableCell per link, with a 1-based row index. For
	 * example, 2 rows and 3 links give two lists of 3 cells, numbered 1 and 2. Zero rows yields an
	 * empty list. Nothing is written to the document here.
	 */
	private List<List<TableCell>> getRowsValuesFromTable(List<CellRenderer> links, String anexo_id, int numberOfRows) throws XPathExpressionException {
		List<List<TableCell>> result = new ArrayList<List<TableCell>>() ;

		for( int i = 0 ; i < numberOfRows ; i++ )
		{
			List<TableCell> linha = new ArrayList<TableCell>() ;

			for( CellRenderer field_link : links )
			{
				linha.add( new TableCell( anexo_id, i+1, field_link ) ) ;
			}

			result.add( linha ) ;
		}

		return result ;
	}

	/**
	 * Removes every "QR_" occurrence before asking the filler, so "QR_Tabela" and "Tabela" count
	 * the rows of the same table.
	 */
	private int getNumberOfRowsFromQR( String qrLink, String anexo_id ) throws XPathExpressionException {
		qrLink = qrLink.replace( "QR_", "" ) ;

		return getNumberOfRowsFromTable( qrLink, anexo_id ) ;
	}

	private int getNumberOfRowsFromTable( String tableLink, String anexo_id ) throws XPathExpressionException {
		// The row count comes from the filler for the given table link and anexo id.
		return filler.getTableRowsNumber( tableLink, anexo_id ) ;
	}
	private DesignPropertyBox getStyle( String id )
	{
		// Returns null for any id not put by initStyles, including the empty id; every caller
		// pairs it with a fallback.
		return styles.get( id );
	}
	private DesignPropertyBox getDefaultStyle()
	{
		// Null until initStyles has run.
		return styles.get( DEFAULT_STYLE );
	}
	
	@Override
	public Document closeDocument() throws IOException
	{
		// The superclass finishes the PDF first; os is flushed and closed only afterwards, so the
		// stream stays open while the renderer still needs it and is left closed for the caller.
		Document doc = super.closeDocument() ;
		os.flush();
		os.close();
		return doc ;
	} 
	
}

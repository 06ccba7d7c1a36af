package pt.opensoft.taxclient.persistence;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Writer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.QuadroModel;

/**
 * Writes a declaration as XML: a root named by the declaration id, in the namespace of its
 * {@code @SchemaNamespace}, with attribute versao (two digits); one element per annex, named by
 * the annex id, with attribute id when the annex has a sub-identifier; in it one element per
 * quadro, named by its simple class name; in it one element per field that has a value, named by
 * the property. Amounts with {@code @FractionDigits} are written as decimals, dates as
 * yyyy-MM-dd, catalog fields as their codes, booleans as true/false.
 */
public class DeclarationWriter
{
    private static final Namespace XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

    /**
     * @param encoding the encoding named in the XML declaration (the writer must use it); null for
     *            UTF-8
     * @param schemaLocation when not null, the schema location given for the namespace
     * @param omitDeclaration leave out the XML declaration
     * @param compact write without line breaks and indentation
     */
    public void write(Writer writer, DeclaracaoModel model, String encoding, String schemaLocation,
            boolean omitDeclaration, boolean compact) throws IOException
    {
        SchemaNamespace schemaNamespace = model.getClass().getAnnotation(SchemaNamespace.class);
        Namespace ns = schemaNamespace == null ? Namespace.NO_NAMESPACE : Namespace.getNamespace(schemaNamespace.value());

        Element root = new Element(model.getId(), ns);
        root.setAttribute("versao", String.format("%02d", model.getVersion()));
        if (schemaLocation != null)
            root.setAttribute("schemaLocation", ns.getURI() + " " + schemaLocation, XSI);

        try
        {
            for (AnexoModel anexo : model.getAnexos())
            {
                Element anexoElement = new Element(anexo.getFormKey().getId(), ns);
                if (anexo.getFormKey().getSubId() != null)
                    anexoElement.setAttribute("id", anexo.getFormKey().getSubId());
                for (QuadroModel quadro : anexo.getQuadros())
                {
                    anexoElement.addContent(quadroElement(quadro, ns));
                }
                root.addContent(anexoElement);
            }
        } catch (Exception e)
        {
            throw new IOException("Não foi possível escrever a declaração: " + e.getMessage(), e);
        }

        Format format = compact ? Format.getRawFormat() : Format.getPrettyFormat().setTextMode(Format.TextMode.PRESERVE);
        format.setEncoding(encoding == null ? "UTF-8" : encoding);
        format.setOmitDeclaration(omitDeclaration);
        new XMLOutputter(format).output(new Document(root), writer);
        writer.flush();
    }

    private Element quadroElement(QuadroModel quadro, Namespace ns) throws Exception
    {
        Element quadroElement = new Element(quadro.getClass().getSimpleName(), ns);
        for (PropertyDescriptor campo : DeclarationFields.getCampos(quadro.getClass()))
        {
            Object value = campo.getReadMethod().invoke(quadro);
            if (value != null)
            {
                quadroElement.addContent(new Element(campo.getName(), ns).setText(DeclarationFields.toText(campo, value)));
            }
        }
        return quadroElement;
    }
}

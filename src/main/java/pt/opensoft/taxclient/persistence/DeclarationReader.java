/*
 * Parses a declaration file with JDOM, checks the root's name, namespace and versao against the
 * model, then walks annex, quadro and field elements, finding or creating each annex in the model
 * and setting each field by reflection through DeclarationFields. Every failure becomes an
 * IOException naming its place as key.Quadro.field; with lenient, unknown annexes, quadros and
 * fields are skipped instead. Values are set as they are read, so a failure midway leaves the
 * model partly filled.
 */
package pt.opensoft.taxclient.persistence;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.QuadroModel;

/**
 * Reads a declaration written by DeclarationWriter into a model: each annex element is created in
 * the model through its FormKey (an annex already present, such as the Rosto, is filled instead),
 * and each field is set through its setter.
 */
public class DeclarationReader
{
    /**
     * @param lenient skip annexes, quadros and fields the model does not have, instead of refusing
     *            the file
     * @param ignoreVersion accept a file of another version of the declaration
     * @throws IOException when the text is not a declaration of this model or a value is invalid
     */
    public static void read(Reader reader, DeclaracaoModel model, boolean lenient, boolean ignoreVersion)
            throws IOException
    {
        Document document;
        try
        {
            document = new SAXBuilder().build(reader);
        } catch (JDOMException e)
        {
            throw new IOException("O ficheiro não é um documento XML válido: " + e.getMessage(), e);
        }

        Element root = document.getRootElement();
        SchemaNamespace schemaNamespace = model.getClass().getAnnotation(SchemaNamespace.class);
        String namespace = schemaNamespace == null ? "" : schemaNamespace.value();
        // Without SchemaNamespace the root must carry no namespace, for which JDOM reports an
        // empty URI.
        if (!root.getName().equals(model.getId()) || !root.getNamespaceURI().equals(namespace))
            throw new IOException("O ficheiro não contém uma declaração " + model.getId() + ".");
        // Example: a model of version 2 accepts versao "02" or " 2 ", as the text is trimmed and
        // parsed; a missing or non-numeric versao is refused.
        if (!ignoreVersion && !isVersion(root.getAttributeValue("versao"), model.getVersion()))
            throw new IOException("A versão do ficheiro (" + root.getAttributeValue("versao") + ") não é suportada.");

        Map<String, Map<String, PropertyDescriptor>> camposByQuadro = new HashMap<String, Map<String, PropertyDescriptor>>();
        for (Element anexoElement : children(root))
        {
            // The element name is the annex id and the id attribute its sub-identifier, as
            // DeclarationWriter writes them; without the attribute subId is null.
            FormKey key = new FormKey(anexoElement.getName(), anexoElement.getAttributeValue("id"));
            AnexoModel anexo = model.getAnexo(key);
            if (anexo == null)
            {
                try
                {
                    // addAnexo throws IllegalArgumentException when the model cannot create this
                    // key; lenient then skips the whole element with its quadros.
                    anexo = model.addAnexo(key);
                } catch (IllegalArgumentException e)
                {
                    if (lenient)
                        continue;
                    throw new IOException("Anexo desconhecido no ficheiro: " + key, e);
                }
            } else if (key.getSubId() != null)
            {
                // An annex already holding this sub-identifier means the file repeats it; an
                // existing annex without a sub-identifier is filled in place instead, so a file
                // repeating such an annex sets its fields again.
                throw new IOException("Anexo repetido no ficheiro: " + key);
            }
            for (Element quadroElement : children(anexoElement))
            {
                // Quadros are looked up by the element name, the simple class name that
                // DeclarationWriter writes.
                QuadroModel quadro = anexo.getQuadro(quadroElement.getName());
                if (quadro == null)
                {
                    if (lenient)
                        continue;
                    throw new IOException("Quadro desconhecido no ficheiro: " + key + "." + quadroElement.getName());
                }
                Map<String, PropertyDescriptor> campos = camposOf(quadro, camposByQuadro);
                for (Element campoElement : children(quadroElement))
                {
                    PropertyDescriptor campo = campos.get(campoElement.getName());
                    if (campo == null)
                    {
                        if (lenient)
                            continue;
                        throw new IOException("Campo desconhecido no ficheiro: " + key + "." + quadroElement.getName() + "."
                                + campoElement.getName());
                    }
                    // getText keeps the surrounding whitespace; fromText trims it for every type
                    // but String.
                    setCampo(quadro, campo, campoElement.getText(), key);
                }
            }
        }
    }

    private static boolean isVersion(String versao, int version)
    {
        try
        {
            // Non-digits or an overflowing number land in the catch and count as a different
            // version.
            return versao != null && Integer.parseInt(versao.trim()) == version;
        } catch (NumberFormatException e)
        {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Element> children(Element element)
    {
        // JDOM returns a raw List here, hence the unchecked conversion; only element children are
        // listed, so text between elements is ignored.
        return element.getChildren();
    }

    private static Map<String, PropertyDescriptor> camposOf(QuadroModel quadro,
            Map<String, Map<String, PropertyDescriptor>> camposByQuadro) throws IOException
    {
        // Keyed by class name, so quadros of one class in several annexes are introspected once
        // per read call.
        String name = quadro.getClass().getName();
        Map<String, PropertyDescriptor> campos = camposByQuadro.get(name);
        if (campos == null)
        {
            campos = new HashMap<String, PropertyDescriptor>();
            try
            {
                for (PropertyDescriptor campo : DeclarationFields.getCampos(quadro.getClass()))
                {
                    campos.put(campo.getName(), campo);
                }
            } catch (Exception e)
            {
                // Introspection failures are wrapped so read only ever throws IOException.
                throw new IOException("Quadro ilegível: " + name, e);
            }
            camposByQuadro.put(name, campos);
        }
        return campos;
    }

    private static void setCampo(QuadroModel quadro, PropertyDescriptor campo, String text, FormKey key) throws IOException
    {
        String where = key + "." + quadro.getClass().getSimpleName() + "." + campo.getName();
        Object value;
        try
        {
            value = DeclarationFields.fromText(campo, text);
        } catch (RuntimeException e)
        {
            // Conversion failures, such as a bad number, leftover fraction digits, a bad boolean
            // or an unsupported type, are reported with the text read.
            throw new IOException("Valor inválido no campo " + where + ": " + text, e);
        }
        try
        {
            campo.getWriteMethod().invoke(quadro, value);
        } catch (InvocationTargetException e)
        {
            // The setter's own exception becomes the cause, so a setter rejecting the value shows
            // its reason.
            throw new IOException("Não foi possível preencher o campo " + where, e.getCause());
        } catch (IllegalAccessException e)
        {
            throw new IOException("Não foi possível preencher o campo " + where, e);
        }
    }
}

package pt.opensoft.taxclient.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import pt.opensoft.taxclient.persistence.Type;

/**
 * Reads a catalog file into items of a class. The file holds one element per item under its root;
 * each child element or attribute of an item (e.g. codigo, descricao, taxa) is set through the
 * setter of that name marked {@code @Type(Type.TYPE.CAMPO)}. Items are built with the public no-arg
 * constructor.
 *
 * <pre>
 * &lt;Cat_Pais&gt;
 *   &lt;item&gt;&lt;codigo&gt;620&lt;/codigo&gt;&lt;descricao&gt;Portugal&lt;/descricao&gt;&lt;/item&gt;
 * &lt;/Cat_Pais&gt;
 * </pre>
 */
public class XmlCatalogLoader<T>
{
    /**
     * The items in file order; the stream is closed.
     */
    public List<T> loadCatalogFromXML(InputStream stream, Class<T> itemClass) throws IOException
    {
        Element root;
        try
        {
            root = new SAXBuilder().build(stream).getRootElement();
        } catch (JDOMException e)
        {
            throw new IOException("Catálogo inválido: " + e.getMessage(), e);
        } finally
        {
            stream.close();
        }

        Map<String, Method> setters = new HashMap<String, Method>();
        for (Method method : itemClass.getMethods())
        {
            Type type = method.getAnnotation(Type.class);
            if (type != null && type.value() == Type.TYPE.CAMPO && method.getName().startsWith("set")
                    && method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == String.class)
            {
                String property = method.getName().substring(3);
                setters.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), method);
            }
        }

        List<T> items = new ArrayList<T>();
        for (Object child : root.getChildren())
        {
            Element record = (Element)child;
            try
            {
                T item = itemClass.getConstructor().newInstance();
                for (Object attribute : record.getAttributes())
                {
                    set(item, setters.get(((Attribute)attribute).getName()), ((Attribute)attribute).getValue());
                }
                for (Object field : record.getChildren())
                {
                    set(item, setters.get(((Element)field).getName()), ((Element)field).getTextTrim());
                }
                items.add(item);
            } catch (Exception e)
            {
                throw new IOException("Não foi possível ler o item do catálogo " + itemClass.getSimpleName(), e);
            }
        }
        return items;
    }

    private void set(T item, Method setter, String value) throws Exception
    {
        if (setter != null)
            setter.invoke(item, value);
    }
}

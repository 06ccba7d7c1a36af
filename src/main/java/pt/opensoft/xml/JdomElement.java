package pt.opensoft.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A jdom element read as a layout: children by name, attributes with a default and the text of
 * the element as a string or an int.
 */
public class JdomElement {

    protected Element _element;

    public JdomElement(Element element) {
        _element = element;
    }

    /** The children with this name, each wrapped, in document order; empty when there is none. */
    public List getChildren(String name) {
        List result = new ArrayList();
        for (Iterator iterator = _element.getChildren(name).iterator(); iterator.hasNext();) {
            result.add(new JdomElement((Element) iterator.next()));
        }
        return result;
    }

    /** The first child with this name, or null when there is none. */
    public JdomElement getChild(String name) {
        Element child = _element.getChild(name);
        return child == null ? null : new JdomElement(child);
    }

    /** The first child with this name, or dflt when there is none. */
    public JdomElement getChild(String name, JdomElement dflt) {
        JdomElement child = getChild(name);
        return child == null ? dflt : child;
    }

    public String getAttributeValue(String name, String dflt) {
        return _element.getAttributeValue(name, dflt);
    }

    /** The text of the element without leading and trailing blanks. */
    public String getString() {
        return _element.getTextTrim();
    }

    public int getIntValue() {
        return Integer.parseInt(getString());
    }
}

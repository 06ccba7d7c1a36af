package pt.opensoft.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads an XML document into a JDOM Document, keeping the errors found instead of throwing them.
 */
public class XmlBuilder {

    private Document document;

    /**
     * Reads the stream to its end.
     *
     * @return the errors found (exceptions); empty when the document was read
     */
    public List parse(InputStream input) {
        List errors = new ArrayList();
        document = null;
        try {
            document = new SAXBuilder().build(input);
        } catch (JDOMException e) {
            errors.add(e);
        } catch (IOException e) {
            errors.add(e);
        }
        return errors;
    }

    /** The document last read, or null when it could not be read. */
    public Document getDocument() {
        return document;
    }
}

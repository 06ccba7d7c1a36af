package pt.opensoft.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Properties;

/**
 * Parameters read from a properties stream (ISO-8859-1, as java.util.Properties). Each read adds
 * to the values already held; a repeated name takes the last value read.
 */
public class SimpleParameters extends Parameters {

    public void read(InputStream input) {
        if (input == null) {
            throw new IllegalArgumentException("Parameters resource not found");
        }
        Properties properties = new Properties();
        try {
            try {
                properties.load(new InputStreamReader(input, "ISO-8859-1"));
            } finally {
                input.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read parameters: " + e.getMessage(), e);
        }
        for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            setValue(name, properties.getProperty(name).trim());
        }
    }
}

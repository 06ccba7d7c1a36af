/*
 * Opens a classpath resource, trying the thread's context class loader first and this class's own
 * loader second.
 */
package pt.opensoft.io;

import java.io.InputStream;

/**
 * Finds resources on the classpath; "/pt/x.htm" and "pt/x.htm" name the same resource.
 */
public class ClasspathResourceFactory implements ResourceFactory {

    public InputStream getResourceStream(String name) {
        String path = name.startsWith("/") ? name.substring(1) : name;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream stream = loader == null ? null : loader.getResourceAsStream(path);
        // Falls back when the context loader is null or lacks the path; null when neither loader
        // has it.
        return stream != null ? stream : ClasspathResourceFactory.class.getClassLoader().getResourceAsStream(path);
    }

    public String toString() {
        return "classpath";
    }
}

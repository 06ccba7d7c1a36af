package pt.opensoft.io;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pt.opensoft.logging.Logger;

/**
 * Finds resources by name in the registered factories, in the order they were added.
 */
public class ResourceLoader {

    private static final List<ResourceFactory> factories = new ArrayList<ResourceFactory>();

    private static boolean debug = false;
    private static Logger logger;

    private ResourceLoader() {
    }

    public static synchronized void addResourceFactory(ResourceFactory factory) {
        factories.add(factory);
    }

    /** With debug on, each lookup is logged to the given logger. */
    public static void setDebug(boolean debugOn, Logger debugLogger) {
        debug = debugOn;
        logger = debugLogger;
    }

    /** The stream of the first factory that has the resource. */
    public static synchronized InputStream getResourceStream(String name) throws ResourceNotFoundException {
        for (ResourceFactory factory : factories) {
            InputStream stream = factory.getResourceStream(name);
            if (debug && logger != null) {
                logger.debug("ResourceLoader: " + name + (stream == null ? " not in " : " found in ") + factory);
            }
            if (stream != null) {
                return stream;
            }
        }
        throw new ResourceNotFoundException(name);
    }
}

package pt.opensoft.io;

import java.io.InputStream;

/**
 * A place where ResourceLoader looks for resources by name.
 */
public interface ResourceFactory {

    /** The resource's stream, or null when this factory does not have it. */
    InputStream getResourceStream(String name);
}

package pt.opensoft.io;

import java.io.IOException;

/**
 * No registered factory has the resource.
 */
public class ResourceNotFoundException extends IOException {

    public ResourceNotFoundException(String name) {
        super("Resource not found: " + name);
    }
}

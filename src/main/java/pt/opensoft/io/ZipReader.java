package pt.opensoft.io;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a zip stream, one after the other.
 */
public class ZipReader extends ZipInputStream {

    public ZipReader(InputStream in) {
        super(in);
    }
}

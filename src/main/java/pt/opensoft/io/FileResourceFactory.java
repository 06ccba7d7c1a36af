package pt.opensoft.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Finds resources as files under a root folder; a relative root is taken from the working
 * directory.
 */
public class FileResourceFactory implements ResourceFactory {

    private File rootDir;

    public FileResourceFactory(String rootDir) {
        this.rootDir = new File(rootDir);
    }

    public InputStream getResourceStream(String name) {
        File file = new File(rootDir, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public String toString() {
        return rootDir.getPath();
    }
}

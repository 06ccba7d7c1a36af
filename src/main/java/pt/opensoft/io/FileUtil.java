package pt.opensoft.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;

/**
 * Static helpers for files and file names.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static byte[] readBinaryFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** The file name without folders, whether they are written with "/" or "\". */
    public static String getFilename(String path) {
        if (path == null) {
            return null;
        }
        int idx = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(idx + 1);
    }

    /** The file name without folders and extension: "dir/a.txt" gives "a". */
    public static String getFilenameOnly(String path) {
        String name = getFilename(path);
        int idx = name.lastIndexOf('.');
        return idx == -1 ? name : name.substring(0, idx);
    }

    /** The extension without the dot, "" when there is none: "a.txt" gives "txt". */
    public static String getExtension(String path) {
        String name = getFilename(path);
        int idx = name.lastIndexOf('.');
        return idx == -1 ? "" : name.substring(idx + 1);
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return dir.delete();
    }

    /** Rewrites the file (UTF-8) with each line passed through the processor. */
    public static void process(File file, LineProcessor processor) throws IOException {
        StringWriter result = new StringWriter();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                result.write(processor.process(line));
                result.write(System.lineSeparator());
            }
        } finally {
            reader.close();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(result.toString());
        } finally {
            writer.close();
        }
    }
}

/*
 * Implements the batch job interface. Its parameters come from ExampleJob.properties, overridden
 * by system properties of the same names. process receives the started resources and writes the
 * sorted names of the matching files. getSentryServerMessage reads the file list that process
 * sets, so it only works after a process that did not fail.
 */
package pt.opensoft.proc;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import pt.opensoft.logging.Logger;
import pt.opensoft.resource.Resource;
import pt.opensoft.resource.ResourceException;
import pt.opensoft.util.Parameters;
import pt.opensoft.util.SimpleParameters;

/**
 * Example job: writes the names of the files of folder "entrada" with its extension to
 * ExampleJob.txt in folder "saida". Given "fail" on the command line, it fails instead.
 * java pt.opensoft.proc.BatchProcessor pt.opensoft.proc.ExampleJob [fail]
 */
public class ExampleJob implements IBatchProcessor {

    private boolean fail = false;
    private String[] files;
    Map resources;

    public void setAdditionalParameters(String[] args) {
        // Any argument equal to "fail" turns failure on; the other arguments are ignored.
        fail = Arrays.asList(args).contains("fail");
    }

    public Parameters getProcessosParameters() {
        SimpleParameters parameters = new SimpleParameters();
        // The properties file is read from the classpath next to this class.
        parameters.read(getClass().getResourceAsStream("ExampleJob.properties"));
        // Only names already in the file are overridden; other system properties are left out.
        for (Iterator i = System.getProperties().keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (parameters.containsName(name)) {
                parameters.setValue(name, System.getProperty(name));
            }
        }
        return parameters;
    }

    public String[] getResourcesNames() {
        return new String[] {"entrada", "saida"};
    }

    public void process(Map resources, Logger log) throws Exception {
        // The map is kept before the fail check, so tests can inspect the resources even after a
        // failed run.
        this.resources = resources;
        if (fail) {
            throw new IllegalStateException("Falha pedida na linha de comandos");
        }
        final String extension = ((Resource) resources.get("entrada")).getConfig().getString("extensao");
        // Folder.start has already checked that the folder exists, so list has a directory to
        // read.
        files = ((Folder) resources.get("entrada")).getFolder().list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(extension);
            }
        });
        // Sorting makes the report's order the same on every file system.
        Arrays.sort(files);
        File report = new File(((Folder) resources.get("saida")).getFolder(), "ExampleJob.txt");
        // Files.write with no options creates or truncates the report, so each run replaces the
        // last one.
        Files.write(report.toPath(), Arrays.asList(files));
        log.info(files.length + " ficheiros escritos em " + report);
    }

    public SentryServerMessage getSentryServerMessage() {
        SentryServerMessage message = new SentryServerMessage();
        message.addInfo("Ficheiros", "Ficheiros encontrados", true, String.valueOf(files.length));
        return message;
    }

    /** A folder that must exist, given by the property "path". */
    public static class Folder extends Resource {

        public File getFolder() {
            return new File(getConfig().getString("path"));
        }

        public void start() throws ResourceException {
            // A missing folder stops the resource from starting, which ends the run.
            if (!getFolder().isDirectory()) {
                throw new ResourceException("Pasta inexistente: " + getFolder());
            }
            ((Logger) getConfig().getValue("loggerInstance")).info("Pasta " + getId() + ": " + getFolder());
        }

        /**
         * The test looks for this "Pasta <id> libertada" line to show that stop ran after a
         * failure.
         */
        public void stop() {
            ((Logger) getConfig().getValue("loggerInstance")).info("Pasta " + getId() + " libertada");
        }
    }
}

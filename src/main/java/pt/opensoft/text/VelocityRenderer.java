package pt.opensoft.text;

import java.io.InputStream;
import java.io.Writer;
import java.util.Properties;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.Resource;

import pt.opensoft.io.ResourceLoader;

/**
 * Renders one Velocity template with the values added to its context. The engine is set up once,
 * by initVelocityEngine; in development mode templates are read again on every render instead of
 * being cached.
 */
public class VelocityRenderer {

    /** The mode in which templates are read through ResourceLoader, as packed with the web application. */
    public static final String WAR_MODE = "war";

    private static final String LOADER_NAME = "opensoft";

    private static boolean developmentMode = false;

    private static VelocityEngine engine;

    private String templateName;

    private VelocityContext context = new VelocityContext();

    public VelocityRenderer(String templateName) {
        this.templateName = templateName;
    }

    public static void setDevelopmentMode(boolean development) {
        developmentMode = development;
    }

    /**
     * Sets up the engine, replacing any earlier one. The properties (may be null) are added to the
     * engine's settings.
     */
    public static synchronized void initVelocityEngine(Properties properties, String mode) throws Exception {
        if (!WAR_MODE.equals(mode)) {
            throw new IllegalArgumentException("Modo desconhecido: " + mode);
        }
        VelocityEngine newEngine = new VelocityEngine();
        newEngine.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
        newEngine.setProperty("input.encoding", "UTF-8");
        newEngine.setProperty("output.encoding", "UTF-8");
        newEngine.setProperty("resource.loader", LOADER_NAME);
        newEngine.setProperty(LOADER_NAME + ".resource.loader.class", TemplateLoader.class.getName());
        newEngine.setProperty(LOADER_NAME + ".resource.loader.cache", String.valueOf(!developmentMode));
        if (properties != null) {
            for (String name : properties.stringPropertyNames()) {
                newEngine.setProperty(name, properties.getProperty(name));
            }
        }
        newEngine.init();
        engine = newEngine;
    }

    public void addToContext(String name, Object value) {
        context.put(name, value);
    }

    public void renderToWriter(Writer writer) throws Exception {
        if (engine == null) {
            throw new IllegalStateException("VelocityRenderer.initVelocityEngine ainda n\u00e3o foi chamado");
        }
        engine.getTemplate(templateName, "UTF-8").merge(context, writer);
    }

    /**
     * Velocity resource loader that reads the templates through ResourceLoader.
     */
    public static class TemplateLoader extends org.apache.velocity.runtime.resource.loader.ResourceLoader {

        public void init(ExtendedProperties configuration) {
        }

        public InputStream getResourceStream(String name) throws org.apache.velocity.exception.ResourceNotFoundException {
            try {
                return ResourceLoader.getResourceStream(name);
            } catch (pt.opensoft.io.ResourceNotFoundException e) {
                throw new org.apache.velocity.exception.ResourceNotFoundException(e.getMessage());
            }
        }

        /** Cached templates are kept until the engine is set up again. */
        public boolean isSourceModified(Resource resource) {
            return false;
        }

        public long getLastModified(Resource resource) {
            return 0;
        }
    }
}

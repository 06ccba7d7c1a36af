package pt.opensoft.taxclient.util;

import java.io.InputStream;

import pt.opensoft.io.ClasspathResourceFactory;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.logging.Logger;
import pt.opensoft.swing.model.catalogs.ICatalogItem;
import pt.opensoft.util.ListHashMap;
import pt.opensoft.util.ListMap;

/**
 * Loads the catalogs shipped with the client, "catalogs/&lt;name&gt;.xml", through the ResourceLoader
 * (so the folders registered before it are searched first, then the classpath).
 */
public class CatalogListLoader
{
    public static final String CATALOGS_FOLDER = "catalogs/";

    private static boolean classpathRegistered = false;

    /**
     * Makes the catalogs on the classpath reachable through the ResourceLoader (once).
     */
    public CatalogListLoader()
    {
        synchronized (CatalogListLoader.class)
        {
            if (!classpathRegistered)
            {
                ResourceLoader.addResourceFactory(new ClasspathResourceFactory());
                classpathRegistered = true;
            }
        }
    }

    /**
     * The items of the catalog keyed by their value (code), in file order; empty, with the failure
     * logged, when the catalog cannot be read.
     */
    public static ListMap loadXmlCatalogListModel(Class<ICatalogItem> itemClass, String name)
    {
        ListMap catalog = new ListHashMap();
        try
        {
            InputStream stream = ResourceLoader.getResourceStream(CATALOGS_FOLDER + name + ".xml");
            for (ICatalogItem item : new XmlCatalogLoader<ICatalogItem>().loadCatalogFromXML(stream, itemClass))
            {
                catalog.put(item.getValue(), item);
            }
        } catch (Exception e)
        {
            Logger.getDefault().error("Não foi possível carregar o catálogo " + name, e);
        }
        return catalog;
    }
}

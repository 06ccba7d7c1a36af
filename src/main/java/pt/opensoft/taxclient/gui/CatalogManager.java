package pt.opensoft.taxclient.gui;

import java.util.HashMap;
import java.util.Map;

import pt.opensoft.util.ListMap;

/**
 * The catalogs of the client by name, each a ListMap of code to catalog item.
 */
public class CatalogManager
{
    private static final CatalogManager instance = new CatalogManager();

    private final Map<String, ListMap> catalogs = new HashMap<String, ListMap>();

    public static CatalogManager getInstance()
    {
        return instance;
    }

    /**
     * Registers the catalog, replacing any registered under the same name.
     */
    public synchronized void registerCatalogListModel(String name, ListMap catalog)
    {
        catalogs.put(name, catalog);
    }

    /**
     * The registered catalog, or null.
     */
    public synchronized ListMap getCatalog(String name)
    {
        return catalogs.get(name);
    }
}

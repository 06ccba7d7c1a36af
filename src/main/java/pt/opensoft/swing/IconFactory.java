package pt.opensoft.swing;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons from the classpath: small ones (menus, tree) in /icons-small/, big ones (toolbars,
 * dialogs) in /icons/. Each is loaded once.
 */
public class IconFactory
{
    public static final String SMALL_ICONS_FOLDER = "/icons-small/";
    public static final String BIG_ICONS_FOLDER = "/icons/";

    private static final Map<String, Icon> icons = new HashMap<String, Icon>();

    /**
     * The small icon of the name, or null when there is none.
     */
    public static Icon getIconSmall(String name)
    {
        return getIcon(SMALL_ICONS_FOLDER + name);
    }

    /**
     * The big icon of the name, or null when there is none.
     */
    public static Icon getIconBig(String name)
    {
        return getIcon(BIG_ICONS_FOLDER + name);
    }

    private static synchronized Icon getIcon(String path)
    {
        if (!icons.containsKey(path))
        {
            URL url = IconFactory.class.getResource(path);
            icons.put(path, url == null ? null : new ImageIcon(url));
        }
        return icons.get(path);
    }
}

/*
 * Resolves request URIs and action wrappers to action classes and template names by looking up
 * keys in a Parameters mapping: "classes.<key>" holds one or more comma-separated class names, and
 * "template.<key>" holds a template name. One mapper is kept per class loader, and init must run
 * for a loader before getInstance, which otherwise throws. A URI or a wrapper is first turned into
 * a dotted key, and that key then drives getActionWrappers or getTemplate. A template name is
 * itself a key, so it can have its own classes and template entries.
 */
package pt.opensoft.webmvc.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import pt.opensoft.util.ClassUtil;
import pt.opensoft.util.Parameters;
import pt.opensoft.util.StringUtil;

public class ActionMapper {
    /**
     * Keyed by class loader; calling init again for the same loader replaces the earlier mapper.
     */
    protected static Map<ClassLoader, ActionMapper> actionMappers = new HashMap<ClassLoader, ActionMapper>();
    protected Parameters mappings;
    protected ClassLoader classLoader;

    public static void init(ClassLoader classLoader, Parameters mappings) {
        actionMappers.put(classLoader, new ActionMapper(classLoader, mappings));
    }

    public static ActionMapper getInstance(ClassLoader classLoader) {
        ActionMapper actionMapper = actionMappers.get(classLoader);
        if (actionMapper == null) {
            String msg = "ActionMapper not initialized. Call "
                    + "ActionMapper.init(ClassLoader, Parameters) first.";
            throw new RuntimeException(msg);
        }
        return actionMapper;
    }

    protected ActionMapper(ClassLoader classLoader, Parameters mappings) {
        this.classLoader = classLoader;
        this.mappings = mappings;
    }

    public List<ActionWrapper> getActions(String uri) {
        String key = getKey(uri);
        // Returns null, not an empty list, when the key has no classes entry.
        return getActionWrappers(key);
    }

    public List<ActionWrapper> getTemplateActions(String uri, ActionWrapper actionWrapper) {
        String template;
        // REST, SOAP and applet wrappers skip the lookup and get no template. Otherwise the key
        // comes from the wrapper when one is given, and from the URI when not.
        if (actionWrapper == null || !actionWrapper.isWebserviceREST()
                && !actionWrapper.isWebserviceSOAP() && !actionWrapper.isWebserviceApplet()) {
            String key;
            if (actionWrapper != null) {
                key = getKey(actionWrapper);
            } else {
                key = getKey(uri);
            }
            template = getTemplate(key);
        } else {
            template = "no.template";
        }

        // The template name is used as a key. Its classes are returned only when it has a classes
        // entry, which keeps the null from getActionWrappers out of this result.
        if ("no.template".equals(template)) {
            return new ArrayList<ActionWrapper>();
        }

        String value = mappings.getString("classes." + template);
        if (StringUtil.isEmpty(value)) {
            return new ArrayList<ActionWrapper>();
        }
        return getActionWrappers(template);
    }

    public String getTemplateSkeleton(String uri, ActionWrapper actionWrapper) {
        String key;
        if (actionWrapper != null) {
            key = getKey(actionWrapper);
        } else {
            key = getKey(uri);
        }
        String template = getTemplate(key);
        if ("no.template".equals(template)) {
            return null;
        }
        // Two lookups: the first gives the key's template name, and the second gives that name's
        // own template entry, which falls back to default.template.
        return getTemplate(template);
    }

    /**
     * The URI must have a dot after its leading slash. For example, /mod/sub/listItems.do becomes
     * .mod.sub.listItems.do, then mod.sub.listItems.do, and with the extension cut it becomes
     * mod.sub.listItems.
     */
    private String getKey(String uri) {
        String actionName = StringUtil.replace(uri, "/", ".");

        if (actionName.startsWith(".")) {
            actionName = actionName.substring(1);
        }

        actionName = actionName.substring(0, actionName.lastIndexOf("."));

        return actionName;
    }

    private String getKey(ActionWrapper actionWrapper) {
        String key;
        String pckg = getPackageName(actionWrapper);

        // When validation failed and the class carries InvalidResult, the key comes from that
        // annotation's value with the extension cut, so editForm.htm in package sub gives
        // sub.editForm.
        if (actionWrapper.getInvalid() != null
                && actionWrapper.getActionInstance().getClass().getAnnotation(InvalidResult.class) != null) {
            String invalidTemplate = actionWrapper.getActionInstance().getClass()
                    .getAnnotation(InvalidResult.class).value();
            invalidTemplate = invalidTemplate.substring(0, invalidTemplate.lastIndexOf("."));
            key = StringUtil.isEmpty(pckg) ? invalidTemplate : pckg + "." + invalidTemplate;
        } else {
            // Lowercases the first letter of the action's simple name, so ListItems in package sub
            // gives sub.listItems.
            String actionName = String.valueOf(actionWrapper.getActionName().charAt(0)).toLowerCase()
                    + actionWrapper.getActionName().substring(1, actionWrapper.getActionName().length());
            key = StringUtil.isEmpty(pckg) ? actionName : pckg + "." + actionName;
        }
        return key;
    }

    /**
     * Example: package pt.dgci.mod.sub.trx with module MOD gives mod.sub.trx, then .sub.trx once
     * the module name is removed, then sub.trx, then sub. For pt.dgci.mod.trx the result after the
     * module is removed is .trx, which keeps its dot and so ends up empty.
     */
    private String getPackageName(ActionWrapper actionWrapper) {
        String pckg = ClassUtil.getPackageName(actionWrapper.getActionInstance().getClass());
        pckg = pckg.substring(pckg.indexOf('.', pckg.indexOf('.') + 1) + 1);
        pckg = StringUtil.remove(pckg, actionWrapper.getModuleName().toLowerCase());
        if (!pckg.startsWith(".trx")) {
            pckg = pckg.substring(1);
        }
        pckg = StringUtil.remove(pckg, ".trx");
        return pckg;
    }

    @SuppressWarnings("unchecked")
    protected List<ActionWrapper> getActionWrappers(String key) {
        List<ActionWrapper> actionWrappers = new ArrayList<ActionWrapper>();

        String value = mappings.getString("classes." + key);
        if (StringUtil.isEmpty(value)) {
            return null;
        }

        // A single name and a comma list give the same result. Each name is trimmed and loaded
        // through the mapper's class loader, and an unknown class fails the whole lookup with a
        // RuntimeException naming the key.
        if (value.indexOf(",") == -1) {
            try {
                actionWrappers.add(new ActionWrapper(classLoader, value.trim()));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("The mapping for " + key + " is " + value
                        + " but there ain't such class");
            }
        } else {
            StringTokenizer tokens = new StringTokenizer(value, ",");
            while (tokens.hasMoreTokens()) {
                String className = tokens.nextToken().trim();
                try {
                    actionWrappers.add(new ActionWrapper(classLoader, className));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("The mapping for " + key + " is " + className
                            + " but there ain't such class");
                }
            }
        }
        return actionWrappers;
    }

    /**
     * An empty key, or a missing or empty entry, gives default.template.
     */
    private String getTemplate(String key) {
        String defaultTemplate = "default.template";
        if (StringUtil.isEmpty(key)) {
            return defaultTemplate;
        }

        String value = mappings.getString("template." + key);
        return StringUtil.isEmpty(value) ? defaultTemplate : value.trim();
    }

}

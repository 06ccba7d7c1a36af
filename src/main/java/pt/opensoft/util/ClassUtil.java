package pt.opensoft.util;

/**
 * Static helpers for classes.
 */
public class ClassUtil {

    private ClassUtil() {
    }

    /** The class name without its package: pt.opensoft.util.ClassUtil gives ClassUtil. */
    public static String getClassName(Class clazz) {
        String name = clazz.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The package name of the class, "" for the default package. */
    public static String getPackageName(Class clazz) {
        String name = clazz.getName();
        int idx = name.lastIndexOf('.');
        return idx == -1 ? "" : name.substring(0, idx);
    }

    /**
     * Loads the class by name with the thread's context class loader; an unknown class throws
     * RuntimeException.
     */
    public static Class getClass(String className) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassUtil.class.getClassLoader();
        }
        try {
            return Class.forName(className, true, loader);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Class not found: " + className, e);
        }
    }
}

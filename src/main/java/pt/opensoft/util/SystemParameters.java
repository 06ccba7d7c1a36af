package pt.opensoft.util;

/**
 * Settings shared by the framework.
 */
public class SystemParameters {

    public static final String DEFAULT_LOCALE_NAME = "pt_PT";
}

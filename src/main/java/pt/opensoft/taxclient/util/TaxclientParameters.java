package pt.opensoft.taxclient.util;

/**
 * Settings of the tax client itself.
 */
public class TaxclientParameters
{
    /**
     * System property that, set to "false", points the client at the test servers.
     */
    public static final String PRODUCTION_PROPERTY = "taxclient.production";

    /**
     * True (the production servers are used) unless the system property taxclient.production is
     * "false".
     */
    public static boolean isProduction()
    {
        return !"false".equalsIgnoreCase(System.getProperty(PRODUCTION_PROPERTY));
    }
}

package pt.opensoft.util;

import java.util.TimeZone;

/**
 * The time zone of mainland Portugal, which DateTime makes the JVM default when it loads.
 */
public class EuropeLisbonTimeZone {

    private static final String ID = "Europe/Lisbon";

    private EuropeLisbonTimeZone() {
    }

    public static void setDefaultTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone(ID));
    }
}

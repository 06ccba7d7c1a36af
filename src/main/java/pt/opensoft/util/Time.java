package pt.opensoft.util;

/**
 * A time of day read strictly as "HH:mm:ss": "24:00:00" or "12:60:00" throw InvalidDate.
 */
public class Time extends DateTime {

    public Time(String time) {
        super(time, TIME_FORMAT);
    }
}

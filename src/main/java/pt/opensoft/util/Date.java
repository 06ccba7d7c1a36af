package pt.opensoft.util;

/**
 * A calendar date with no time of day (00:00:00.000), read and shown as "yyyy-MM-dd". Parsing is
 * strict, so "2020-02-30" throws InvalidDate.
 */
public class Date extends DateTime {

    public Date(String date) {
        super(date, DATE_FORMAT);
    }
}

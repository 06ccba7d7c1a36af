package pt.opensoft.calendar;

import pt.opensoft.util.DateTime;

/**
 * One holiday of one year: its Portuguese name and its date (00:00).
 */
public class Holiday {

    private final String   name;
    private final DateTime date;

    public Holiday(String name, DateTime date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public DateTime getDate() {
        return date;
    }
}

package pt.opensoft.util;

/**
 * Lengths and Portuguese names of months. Months are zero-based, as in Calendar: January is 0.
 */
public class Month {

    private static final int[] DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    private static final String[] NAMES = { "janeiro", "fevereiro", "março", "abril", "maio", "junho", "julho",
            "agosto", "setembro", "outubro", "novembro", "dezembro" };

    private static final String[] SHORT_NAMES = { "jan", "fev", "mar", "abr", "mai", "jun", "jul", "ago", "set",
            "out", "nov", "dez" };

    private Month() {
    }

    /** February has 29 days in leap years. */
    public static int getDays(int year, int month) {
        if (month == 1 && Year.isLeapYear(year))
            return 29;
        return DAYS[month];
    }

    public static String getName(int month) {
        return NAMES[month];
    }

    public static String getShortName(int month) {
        return SHORT_NAMES[month];
    }
}

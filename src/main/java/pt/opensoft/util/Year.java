package pt.opensoft.util;

/**
 * Facts about years of the Gregorian calendar.
 */
public class Year {

    private Year() {
    }

    /** Divisible by 4, except centuries not divisible by 400: 2000 and 2024 are, 1900 is not. */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}

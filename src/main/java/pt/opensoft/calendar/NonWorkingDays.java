package pt.opensoft.calendar;

import java.util.Calendar;

import pt.opensoft.util.DateTime;

/**
 * Days of the week with no work: Saturday and Sunday.
 */
public class NonWorkingDays {

    private NonWorkingDays() {
    }

    public static boolean isNonWorkingDay(DateTime date) {
        int weekDay = date.getWeekDay();
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }
}

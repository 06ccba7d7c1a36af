package pt.opensoft.calendar;

import java.time.LocalDate;

import pt.opensoft.util.DateTime;

/**
 * A holiday a fixed number of days from Easter Sunday (Gregorian calendar).
 */
public class MoveableHoliday {

    /** Tuesday 47 days before Easter; not a national holiday, so not among Holidays. */
    public static final MoveableHoliday CARNAVAL         = new MoveableHoliday("Carnaval", -47);

    static final MoveableHoliday        SEXTA_FEIRA_SANTA = new MoveableHoliday("Sexta-feira Santa", -2);
    static final MoveableHoliday        PASCOA            = new MoveableHoliday("Páscoa", 0);
    static final MoveableHoliday        CORPO_DE_DEUS     = new MoveableHoliday("Corpo de Deus", 60);

    private final String name;
    private final int    daysFromEaster;

    private MoveableHoliday(String name, int daysFromEaster) {
        this.name = name;
        this.daysFromEaster = daysFromEaster;
    }

    /**
     * True when the region has holiday data and the date (in its own time zone) is this holiday of
     * its year.
     */
    public boolean contains(String region, DateTime date) {
        if (!Holidays.hasRegion(region))
            return false;
        LocalDate day = getDate(date.getYear());
        return date.getMonth() + 1 == day.getMonthValue() && date.getDay() == day.getDayOfMonth();
    }

    String getName() {
        return name;
    }

    LocalDate getDate(int year) {
        return easter(year).plusDays(daysFromEaster);
    }

    /**
     * Easter Sunday by the anonymous Gregorian algorithm (Meeus/Jones/Butcher).
     */
    static LocalDate easter(int year) {
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;
        int d = b / 4;
        int e = b % 4;
        int f = (b + 8) / 25;
        int g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30;
        int i = c / 4;
        int k = c % 4;
        int l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        int month = (h + l - 7 * m + 114) / 31;
        int day = (h + l - 7 * m + 114) % 31 + 1;
        return LocalDate.of(year, month, day);
    }
}

package pt.opensoft.calendar;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pt.opensoft.util.DateTime;

/**
 * National holidays by region code. Only "PT" (Portugal) has data: the fixed holidays and those
 * moving with Easter. From 2013 to 2015 Corpo de Deus, 5 October, 1 November and 1 December were
 * not holidays.
 */
public class Holidays {

    private static final String PT = "PT";

    /** Month (1-12), day, name and whether it was suspended in 2013-2015. */
    private static final Object[][] FIXED = {
            { 1, 1, "Ano Novo", false },
            { 4, 25, "Dia da Liberdade", false },
            { 5, 1, "Dia do Trabalhador", false },
            { 6, 10, "Dia de Portugal, de Camões e das Comunidades Portuguesas", false },
            { 8, 15, "Assunção de Nossa Senhora", false },
            { 10, 5, "Implantação da República", true },
            { 11, 1, "Dia de Todos-os-Santos", true },
            { 12, 1, "Restauração da Independência", true },
            { 12, 8, "Imaculada Conceição", false },
            { 12, 25, "Natal", false } };

    private Holidays() {
    }

    static boolean hasRegion(String region) {
        return PT.equals(region);
    }

    public static boolean isHoliday(String region, DateTime date) {
        return getHoliday(region, date) != null;
    }

    /** The holiday on the date, or null. */
    public static Holiday getHoliday(String region, DateTime date) {
        List holidays = getHolidays(region, date);
        if (holidays == null)
            return null;
        for (Object o : holidays) {
            Holiday holiday = (Holiday) o;
            if (holiday.getDate().isSameDay(date))
                return holiday;
        }
        return null;
    }

    /**
     * A new list of the region's holidays in the year of the date, in date order, each at 00:00 in
     * the date's time zone; null for a region with no data.
     */
    public static List getHolidays(String region, DateTime date) {
        if (!hasRegion(region))
            return null;
        int year = date.getYear();
        boolean suspended = year >= 2013 && year <= 2015;
        List<Holiday> holidays = new ArrayList<Holiday>();
        for (Object[] fixed : FIXED) {
            if (!(suspended && (Boolean) fixed[3]))
                holidays.add(new Holiday((String) fixed[2],
                        new DateTime(year, (Integer) fixed[0] - 1, (Integer) fixed[1], date.getTimezone())));
        }
        MoveableHoliday[] moveable = { MoveableHoliday.SEXTA_FEIRA_SANTA, MoveableHoliday.PASCOA,
                MoveableHoliday.CORPO_DE_DEUS };
        for (MoveableHoliday holiday : moveable) {
            if (suspended && holiday == MoveableHoliday.CORPO_DE_DEUS)
                continue;
            LocalDate day = holiday.getDate(year);
            holidays.add(new Holiday(holiday.getName(),
                    new DateTime(year, day.getMonthValue() - 1, day.getDayOfMonth(), date.getTimezone())));
        }
        holidays.sort(Comparator.comparingLong(h -> h.getDate().getMillis()));
        return holidays;
    }
}

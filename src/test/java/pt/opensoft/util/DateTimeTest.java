/*
 * Checks DateTime calendar arithmetic, Portuguese holiday and working-day rules, Portuguese names
 * and formatting, and strict parsing in Time and Date. Constructor months are zero-based, so
 * (2020, 6, 18) is 18 July. Constructors without a TimeZone use a default zone that is one hour
 * ahead of UTC in July, as setTimeZoneChangesFormat shows. The only shared state is the JVM
 * default Locale, which portugueseNames restores.
 */
package pt.opensoft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Test
    public void daysUntilCountsCalendarDays() {
        // 2020 is a leap year: 31+29+31+30+31+30 = 182 days to 1 July, plus 17 gives 199.
        assertEquals(199, new DateTime(2020, 0, 1, UTC).daysUntil(new DateTime(2020, 6, 18, UTC)));
        // March 2024 in Lisbon has a 23-hour day (summer time from the 31st).
        assertEquals(31, new DateTime(2024, 2, 1).daysUntil(new DateTime(2024, 3, 1)));
        // Reversing the order gives the same count with a negative sign.
        assertEquals(-31, new DateTime(2024, 3, 1).daysUntil(new DateTime(2024, 2, 1)));
        // Partial days floor: minus 12 hours is -1.
        assertEquals(-1, new DateTime(2024, 0, 2, 12, 0, 0).daysUntil(new DateTime(2024, 0, 2)));
    }

    @Test
    public void yearsUntilComparesMonthDayAndTime() {
        // Three years would need to reach 1 March 2004, but 29 February comes earlier, so the
        // answer is 2.
        assertEquals(2, new DateTime(2001, 2, 1).yearsUntil(new DateTime(2004, 1, 29)));
        // The anniversary falls at 9:00, which is before 12:00, so the tenth year is not complete.
        assertEquals(9, new DateTime(2000, 5, 15, 12, 0, 0).yearsUntil(new DateTime(2010, 5, 15, 9, 0, 0)));
    }

    @Test
    public void nextWorkingDaySkipsWeekendAndHoliday() {
        DateTime friday = new DateTime(2023, 11, 22); // Christmas on Monday
        // Starting from Friday 22 December, the 23rd and 24th are the weekend and the 25th is a
        // holiday, so the next working day is the 26th.
        assertEquals("2023-12-26", friday.getNextWorkingDay().formatDate());
        // From Tuesday the 26th, stepping back with the "PT" calendar skips Monday the 25th and
        // the weekend.
        assertEquals("2023-12-22", new DateTime(2023, 11, 26).getPreviousWorkingDay("PT").formatDate());
        // Three working days after Friday the 22nd are the 26th, 27th and 28th.
        assertEquals("2023-12-28", friday.addWorkingDays(3).formatDate());
        // The 9 counts both ends: the 18th to the 22nd is 5 days and the 26th to the 29th is 4
        // more, with the 25th left out.
        assertEquals(9, new DateTime(2023, 11, 18).getWorkingDaysUntil(new DateTime(2023, 11, 29)));
    }

    @Test
    public void moveableHolidaysFollowEaster() {
        // Easter 2024-03-31 and 2025-04-20.
        assertTrue(new DateTime(2024, 1, 13).isCarnaval());
        assertFalse(new DateTime(2024, 1, 12).isCarnaval());
        assertTrue(new DateTime(2025, 2, 4).isCarnaval());
        // Good Friday is two days before Easter: 29 March 2024 and 18 April 2025.
        assertEquals("Sexta-feira Santa", new DateTime(2024, 2, 29).getHoliday().getName());
        assertEquals("Sexta-feira Santa", new DateTime(2025, 3, 18).getHoliday().getName());
        assertFalse(new DateTime(2025, 3, 18).isWorkingDay());

        // Each row is {year, zero-based month, day}, so {2000, 3, 23} is 23 April 2000.
        int[][] easters = { { 2000, 3, 23 }, { 2008, 2, 23 }, { 2011, 3, 24 }, { 2019, 3, 21 }, { 2025, 3, 20 } };
        for (int[] e : easters) {
            assertEquals("Páscoa", new DateTime(e[0], e[1], e[2]).getHoliday().getName());
        }
    }

    @Test
    public void holidaysSuspendedFrom2013To2015() {
        // Corpus Christi fell on 19 June 2014 but is not a holiday while the suspension lasts. In
        // 2016 it returns, on 26 May.
        assertNull(new DateTime(2014, 5, 19).getHoliday()); // Corpo de Deus 2014
        assertEquals("Corpo de Deus", new DateTime(2016, 4, 26).getHoliday().getName());
        // 1 November 2013 is a working day, while the same date in 2016 is a holiday.
        assertTrue(new DateTime(2013, 10, 1).isWorkingDay());
        assertTrue(new DateTime(2016, 10, 1).isHoliday());
        // The difference of 13 - 9 = 4 holidays is the suspended ones coming back in 2016.
        assertEquals(13, new DateTime(2016, 0, 1).getHolidays().size());
        assertEquals(9, new DateTime(2015, 0, 1).getHolidays().size());
        // An unknown country code gives null, not an empty list.
        assertNull(new DateTime(2016, 0, 1).getHolidays("XX"));
    }

    @Test
    public void portugueseNames() {
        DateTime d = new DateTime(2024, 3, 25);
        assertEquals("quinta-feira", d.getWeekDayName());
        assertEquals("abril", d.getMonthName());
        assertEquals("sáb", new DateTime(2024, 3, 27).getWeekDayShortName());
        Locale locale = Locale.getDefault();
        try {
            // formatDateLong follows the default Locale. It is set here and restored in finally so
            // that later tests see the original.
            Locale.setDefault(new Locale("pt", "PT"));
            assertEquals("25 de abril de 2024", d.formatDateLong());
        }
        finally {
            Locale.setDefault(locale);
        }
        // 2000 is divisible by 400 and so is a leap year; 1900 is divisible by 100 but not by 400,
        // so it is not.
        assertEquals(29, new DateTime(2000, 1, 1).getMonthDays());
        assertEquals(28, new DateTime(1900, 1, 1).getMonthDays());
    }

    @Test
    public void isSameWeekAcrossYearEnd() {
        // Weeks start on Monday: 30 December 2019 is a Monday, so it shares a week with Sunday 5
        // January 2020 but not with Sunday the 29th. 1 January 2019, a year earlier, is also in a
        // different week.
        assertFalse(new DateTime(2019, 11, 30).isSameWeek(new DateTime(2019, 0, 1)));
        assertTrue(new DateTime(2019, 11, 30).isSameWeek(new DateTime(2020, 0, 5)));
        assertFalse(new DateTime(2019, 11, 29).isSameWeek(new DateTime(2019, 11, 30)));
    }

    @Test
    public void setTimeZoneChangesFormat() {
        DateTime d = new DateTime(2020, 6, 1, 12, 0, 0);
        assertEquals("2020-07-01 12:00:00", d.format());
        // The same instant is rendered in another zone: 12:00 local is 11:00 UTC.
        d.setTimeZone(UTC);
        assertEquals("2020-07-01 11:00:00", d.format());
    }

    @Test
    public void timeAndDateParseStrictly() {
        assertEquals("23:59:00", new Time("23:59:00").format());
        // The hour must be below 24 and the minute below 60; anything else throws InvalidDate.
        for (String bad : new String[] { "24:00:00", "12:60:00" }) {
            try {
                new Time(bad);
                fail(bad);
            }
            catch (InvalidDate expected) {
            }
        }
        Date date = new Date("2024-04-25");
        assertEquals("25/04/2024", date.format("dd/MM/yyyy"));
        assertEquals("2024-04-25", date.toString());
        try {
            // 2023 is not a leap year, so 29 February is rejected rather than rolled over to
            // March.
            new Date("2023-02-29");
            fail();
        }
        catch (InvalidDate expected) {
        }
    }
}

/*
 * Date subclass whose instant lives in a lazily built Calendar, not in the inherited Date value,
 * and every getter, setter, comparison and formatter reads or writes that Calendar. Constructors
 * first apply time zone, format and leniency, then set the instant, since getCalendar and the
 * cached formater are built from those fields. The add methods and setters change this object in
 * place, while the working-day helpers clone it first and return a new DateTime. Holiday and
 * working-day checks pass this object to Holidays, NonWorkingDays and MoveableHoliday with region
 * codes, "PT" when none is given.
 */
package pt.opensoft.util;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pt.opensoft.calendar.Holiday;
import pt.opensoft.calendar.Holidays;
import pt.opensoft.calendar.MoveableHoliday;
import pt.opensoft.calendar.NonWorkingDays;

public class DateTime extends Date implements Serializable {
    public static final String DATE_FORMAT        = "yyyy-MM-dd";
    public static final String TIME_FORMAT        = "HH:mm:ss";
    public static final String DATELONG_FORMAT    = "d 'de' MMMM 'de' yyyy";
    public static final String DATETIME_FORMAT    = DATE_FORMAT + " " + TIME_FORMAT;

    static {
        // Runs once, when the class is loaded, before any instance resolves TimeZone.getDefault()
        // in getTimezone or in the two-argument getFormater.
        EuropeLisbonTimeZone.setDefaultTimeZone();
    }

    /**
     * Cached parser and formatter for the format field; setFormat and setTimeZone reset it to null
     * so getFormater rebuilds it.
     */
    protected DateFormat formater = null;
    protected String     format   = DATETIME_FORMAT;

    /**
     * Holds the instant and is created on first use by getCalendar; it stays null until something
     * reads or sets the date.
     */
    protected Calendar   calendar;
    protected boolean    lenient;
    /**
     * Null means the JVM default, resolved and kept by getTimezone on first use.
     */
    protected TimeZone   timezone;

    public DateTime() {
        super();
    }

    public DateTime(TimeZone timezone) {
        super();
        setTimeZone(timezone);
    }

    public DateTime(Date date) {
        super();
        setDateTime(date);
    }

    public DateTime(Date date, TimeZone timezone) {
        super();
        // The zone must be in place before setDateTime, because getCalendar builds the calendar in
        // whatever zone is current.
        setTimeZone(timezone);
        setDateTime(date);
    }

    public DateTime(Date date, boolean lenient) {
        super();
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Date date, TimeZone timezone, boolean lenient) {
        super();
        setTimeZone(timezone);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Date date, String format) {
        super();
        // For String input setFormat, setLenient and setTimeZone must run before setDateTime,
        // which parses with getFormater built from those three fields.
        setFormat(format);
        setDateTime(date);
    }

    public DateTime(Date date, String format, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setFormat(format);
        setDateTime(date);
    }

    public DateTime(Date date, String format, boolean lenient) {
        super();
        setFormat(format);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Date date, String format, TimeZone timezone, boolean lenient) {
        super();
        setTimeZone(timezone);
        setFormat(format);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Timestamp date) {
        super();
        setDateTime(date);
    }

    public DateTime(Timestamp date, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setDateTime(date);
    }

    public DateTime(Timestamp date, boolean lenient) {
        super();
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Timestamp date, TimeZone timezone, boolean lenient) {
        super();
        setTimeZone(timezone);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Timestamp date, String format, boolean lenient) {
        super();
        setFormat(format);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(Timestamp date, String format, TimeZone timezone, boolean lenient) {
        super();
        setTimeZone(timezone);
        setFormat(format);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(String date) {
        super();
        setDateTime(date);
    }

    public DateTime(String date, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setDateTime(date);
    }

    public DateTime(String date, boolean lenient) {
        super();
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(String date, TimeZone timezone, boolean lenient) {
        super();
        setTimeZone(timezone);
        setLenient(lenient);
        setDateTime(date);
    }

    public DateTime(String date, String format) {
        super();
        setFormat(format);
        setDateTime(date);
    }

    public DateTime(String date, String format, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setFormat(format);
        setDateTime(date);
    }

    public DateTime(String date, String format, boolean lenient) {
        super();
        setLenient(lenient);
        setFormat(format);
        setDateTime(date);
    }

    public DateTime(String date, String format, TimeZone timezone, boolean lenient) {
        super();
        setTimeZone(timezone);
        setLenient(lenient);
        setFormat(format);
        setDateTime(date);
    }

    public DateTime(int year, int month, int day) {
        super();
        setDateTime(year, month, day);
    }

    public DateTime(int year, int month, int day, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setDateTime(year, month, day);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        super();
        setDateTime(year, month, day, hour, minute, second);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setDateTime(year, month, day, hour, minute, second);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
        super();
        setDateTime(year, month, day, hour, minute, second, millis);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millis, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setDateTime(year, month, day, hour, minute, second, millis);
    }

    public DateTime(long millis) {
        super();
        setDateTime(millis);
    }

    public DateTime(long millis, TimeZone timezone) {
        super();
        setTimeZone(timezone);
        setDateTime(millis);
    }

    public DateTime add(int field, int ammount) {
        // Changes this object and returns it, so chained calls accumulate. Example: 2024-01-31
        // with addMonths(1) becomes 2024-02-29, since Calendar.add clamps the day to the new
        // month's length.
        Calendar calendar = getCalendar();
        try {
            // Leniency is turned on only for the add and the getTime that follows; getTime makes
            // the calendar recompute its fields in that mode.
            calendar.setLenient(true);
            calendar.add(field, ammount);
            calendar.getTime();
    
            return this;
        }
        finally {
            // Runs even if add throws, so the calendar always returns to this instance's own
            // lenient setting.
            calendar.setLenient(lenient);
        }
    }

    public DateTime addYears(int years) {
        return add(Calendar.YEAR, years);
    }

    public DateTime addMonths(int months) {
        return add(Calendar.MONTH, months);
    }

    public DateTime addDays(int days) {
        return add(Calendar.DATE, days);
    }

    public DateTime addHours(int hours) {
        return add(Calendar.HOUR_OF_DAY, hours);
    }

    public DateTime addMinutes(int minutes) {
        return add(Calendar.MINUTE, minutes);
    }

    public DateTime addSeconds(int seconds) {
        return add(Calendar.SECOND, seconds);
    }

    public DateTime addMillis(int millis) {
        return add(Calendar.MILLISECOND, millis);
    }

    public DateTime addYearWeeks(int weeks) {
        return add(Calendar.WEEK_OF_YEAR, weeks);
    }

    /**
     * Floors the elapsed time in days, so partial days count toward the earlier day. 36 hours
     * gives 1 and minus 12 hours gives -1. Both ends are read on this instance's local clock, so
     * two midnights across a daylight-saving change still give whole days.
     */
    public int daysUntil(DateTime end) {
        // Both offsets come from this instance's zone, even when end has a different zone.
        TimeZone zone = getTimezone();
        long millis = end.getMillis() + zone.getOffset(end.getMillis()) - this.getMillis() - zone.getOffset(this.getMillis());
        return (int) Math.floorDiv(millis, 24L * 60 * 60 * 1000);
    }

    /**
     * Counts whole years elapsed. From 2000-06-15 to 2010-06-14, the delta is 10, but June 14
     * precedes June 15, so the result is 9. Month, day and time of day are compared as they stand,
     * so from 2001-03-01 to 2004-02-29 the result is 2.
     */
    public int yearsUntil(DateTime end) {
        int deltaYears = end.getYear() - this.getYear();
        // Fixed-width digits: month, then day, then time of day decide the order.
        final String fields = "MMddHHmmssSSS";
        // Each side is formatted in its own time zone.
        if (end.format(fields).compareTo(this.format(fields)) < 0)
            --deltaYears;
        return deltaYears;
    }

    public int monthsUntil(DateTime otherDay) {
        // Uses months as numbered by Calendar.MONTH and ignores the day. Example: 2023-11-30 to
        // 2024-01-01 gives (0 - 10) + 12 * 1 = 2.
        return (otherDay.getMonth() - this.getMonth()) + (12 * (otherDay.getYear() - this.getYear()));
    }

    public String formatDate() {
        return format(DATE_FORMAT);
    }

    public String formatTime() {
        return format(TIME_FORMAT);
    }

    public String formatDateTime() {
        return format(DATETIME_FORMAT);
    }

    public String formatDateLong() {
        return format(DATELONG_FORMAT);
    }

    public String format(String format) {
        // Builds a new SimpleDateFormat on every call, so the cached formater and the format field
        // are left as they are.
        return getFormater(format, this.lenient, getTimezone()).format(this.getCalendar().getTime());
    }

    public String format(String format, TimeZone timezone) {
        return getFormater(format, this.lenient, timezone).format(this.getCalendar().getTime());
    }

    public String format(TimeZone timezone) {
        return getFormater(this.format, this.lenient, timezone).format(this.getCalendar().getTime());
    }

    /**
     * Synchronized because it uses the cached formater, which all callers of this instance share;
     * the overloads above each build their own.
     */
    public synchronized String format() {
        return getFormater().format(this.getCalendar().getTime());
    }

    public int get(int field) {
        return getCalendar().get(field);
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            // Setting this.calendar before setTime(this) matters: setTime calls the overridden
            // getTime, which reads back this same calendar, so the new calendar keeps the moment
            // Calendar.getInstance gave it.
            calendar = Calendar.getInstance(getTimezone());
            calendar.setLenient(this.lenient);
            // Monday as first day affects getYearWeek, getMonthWeek and isSameWeek, not
            // getWeekDay.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(this);
        }
        return calendar;
    }

    public String getFormat() {
        return format;
    }

    public static DateFormat getFormater(String format, boolean lenient) {
        // Uses the JVM default zone, not an instance's zone.
        return getFormater(format, lenient, TimeZone.getDefault());
    }

    public static DateFormat getFormater(String format, boolean lenient, TimeZone timezone) {
        DateFormat formater = new SimpleDateFormat(format);
        formater.setLenient(lenient);
        formater.setTimeZone(timezone);
        return formater;
    }

    /**
     * Cached until setFormat or setTimeZone clears it.
     */
    protected DateFormat getFormater() {
        if (this.formater == null)
            this.formater = getFormater(this.format, this.lenient, getTimezone());
        return this.formater;
    }

    public TimeZone getTimezone() {
        if (this.timezone == null)
            this.timezone = TimeZone.getDefault();
        return this.timezone;
    }

    public int getYear() {
        return get(Calendar.YEAR);
    }

    public int getMonth() {
        // Zero-based, as in Calendar: January is 0 and December is 11.
        return get(Calendar.MONTH);
    }

    public int getMonthDays() {
        return Month.getDays(getYear(), getMonth());
    }

    public String getMonthName() {
        return Month.getName(getMonth());
    }

    public String getMonthShortName() {
        return Month.getShortName(getMonth());
    }

    public int getDay() {
        return get(Calendar.DAY_OF_MONTH);
    }

    public int getWeekDay() {
        // Calendar numbering, Sunday is 1 and Saturday is 7, whatever the first day of week.
        return get(Calendar.DAY_OF_WEEK);
    }

    public String getWeekDayName() {
        return Week.getDayName(getWeekDay());
    }

    public String getWeekDayShortName() {
        return Week.getShortDayName(getWeekDay());
    }

    public int getYearWeek() {
        return getCalendar().get(Calendar.WEEK_OF_YEAR);
    }

    public int getMonthWeek() {
        return getCalendar().get(Calendar.WEEK_OF_MONTH);
    }
    
    public Date getUtilDate() {
        return getCalendar().getTime();
    }
    
    public boolean isLeapYear() {
        return Year.isLeapYear(getYear());
    }

    public boolean isLenient() {
        return lenient;
    }
    
    // ----- holidays and working days -----------------------------------------------------------

    public boolean isHoliday() {
        return isHoliday("PT");
    }
    
    public boolean isHoliday(String region) {
        return Holidays.isHoliday(region, this);
    }
    
    public boolean isHoliday(String country, String region) {
        // True when either the country code or the region code gives a holiday.
        return isHoliday(country) || isHoliday(region);
    }
    
    public Holiday getHoliday() {
        return getHoliday("PT");
    }
    
    public Holiday getHoliday(String region) {
        return Holidays.getHoliday(region, this);
    }
    
    public Holiday getHoliday(String country, String region) {
        // The country's holiday is preferred; the region is asked only when the country has none.
        Holiday holiday = Holidays.getHoliday(country, this);
        if (holiday == null) {
            holiday = Holidays.getHoliday(region, this);
        }
        return holiday;
    }
    
    public List getHolidays() {
        return getHolidays("PT");
    }
    
    public List getHolidays(String region) {
        return Holidays.getHolidays(region, this);
    }
    
    public List getHolidays(String country, String region) {
        // The region's holidays are appended to the list returned for the country. If the country
        // gives null the region's list comes back on its own, and that may be null too.
        List holidays = getHolidays(country);
        if (holidays == null) {
            return getHolidays(region);
        }
        else {
            List regionHolidays = getHolidays(region);
            if (regionHolidays != null) {
                holidays.addAll(regionHolidays);
            }
            return holidays;
        }
    }

    public boolean isCarnaval() {
        return MoveableHoliday.CARNAVAL.contains("PT", this);
    }

    public boolean isWorkingDay() {
        return isWorkingDay("PT");
    }
    
    public boolean isWorkingDay(String region) {
        // A day works only if NonWorkingDays rejects it and Holidays finds no holiday for the
        // region.
        return !NonWorkingDays.isNonWorkingDay(this) && !isHoliday(region);
    }

    public boolean isWorkingDay(String country, String region) {
        return isWorkingDay(country) && isWorkingDay(region);
    }
    
    public boolean isNonWorkingDay() {
        return isNonWorkingDay("PT");
    }
    
    public boolean isNonWorkingDay(String region) {
        return NonWorkingDays.isNonWorkingDay(this) || isHoliday(region);
    }
    
    public boolean isNonWorkingDay(String country, String region) {
        return isNonWorkingDay(country) || isNonWorkingDay(region);
    }    

    public DateTime getNextWorkingDay() {
        return getNextWorkingDay("PT");
    }
    
    public DateTime getNextWorkingDay(String region) {
        // Works on a clone, so this object is untouched; the time of day carries over to the
        // result.
        DateTime wd = ((DateTime) clone()).addDays(1);
        while (wd.isNonWorkingDay(region)) {
            wd.addDays(1);
        }
        return wd;
    }
    
    public DateTime getNextWorkingDay(String country, String region) {
        DateTime wd = ((DateTime) clone()).addDays(1);
        // Skips a day that is non-working under either code, so the result works for both.
        while (wd.isNonWorkingDay(country) || wd.isNonWorkingDay(region)) {
            wd.addDays(1);
        }
        return wd;
    }
    
    public DateTime getPreviousWorkingDay(String region) {
        DateTime wd = ((DateTime) clone()).addDays(-1);
        while (wd.isNonWorkingDay(region)) {
            wd.addDays(-1);
        }
        return wd;
    }

    public DateTime getPreviousWorkingDay(String country, String region) {
        DateTime wd = ((DateTime) clone()).addDays(-1);
        while (wd.isNonWorkingDay(country) || wd.isNonWorkingDay(region)) {
            wd.addDays(-1);
        }
        return wd;
    }
    
    public DateTime addWorkingDays(int days) {
        return addWorkingDays("PT", days);
    }
    
    public DateTime addWorkingDays(String region, int days) {
        // The clone means days equal to 0 returns an equal copy, never this object. Example: days
        // = -2 calls getPreviousWorkingDay twice and lands on the second working day before.
        DateTime wd = (DateTime) this.clone();
        boolean subtract = days < 0;
        for (int i = 0; i < Math.abs(days); ++i) {
            wd = subtract ? wd.getPreviousWorkingDay(region) : wd.getNextWorkingDay(region); 
        }
        return wd;
    }

    public DateTime addWorkingDays(String country, String region, int days) {
        DateTime wd = (DateTime) this.clone();
        boolean subtract = days < 0;
        for (int i = 0; i < Math.abs(days); ++i) {
            wd = subtract ? wd.getPreviousWorkingDay(country, region) : wd.getNextWorkingDay(country, region); 
        }
        return wd;
    }
    
    public int getWorkingDaysUntil(DateTime until) {
        return getWorkingDaysUntil(until, "PT");
    }
    
    public int getWorkingDaysUntil(DateTime until, String country, String region) {
        int workingDays = 0;
        DateTime startDate = (DateTime) this.clone();
        // Compares full instants, so the time of day matters: if until is 00:00 on a day and the
        // walk reaches that day at 10:00, that day is not counted. If until is before this, the
        // result is 0.
        while (startDate.beforeOrEquals(until)) {
            // Only the start date can be non-working here, since getNextWorkingDay lands only on
            // working days; a non-working start adds nothing.
            if (startDate.isWorkingDay(country, region)) {
                ++workingDays;
            }
            startDate = startDate.getNextWorkingDay(country, region);
        }
        return workingDays;
    }
    
    public int getWorkingDaysUntil(DateTime until, String region) {
        int workingDays = 0;
        DateTime startDate = (DateTime) this.clone();
        // Same inclusive walk as above for one region. Example: start on a working day and until
        // equal to start gives 1.
        while (startDate.beforeOrEquals(until)) {
            if (startDate.isWorkingDay(region)) {
                ++workingDays;
            }
            startDate = startDate.getNextWorkingDay(region);
        }
        return workingDays;
    }
    
    // ----- comparisions ------------------------------------------------------------------------

    public boolean isSameYear(DateTime other) {
        return this.getYear() == other.getYear();
    }

    public boolean isSameMonth(DateTime other) {
        return this.isSameYear(other) && this.getMonth() == other.getMonth();
    }

    public boolean isSameWeek(DateTime other) {
        // Compares week-based years as well, because the days around 1 January can fall in a week
        // of the neighbouring year.
        return this.getCalendar().getWeekYear() == other.getCalendar().getWeekYear() && this.getYearWeek() == other.getYearWeek();
    }

    public boolean isSameDay(DateTime other) {
        return this.isSameMonth(other) && this.getDay() == other.getDay();
    }

    public boolean isSameDate(DateTime other) {
        return isSameYear(other) && isSameMonth(other) && isSameDay(other);
    }

    public long getMillis() {
        // Reads the calendar, not the inherited Date value, so the result follows every add and
        // set made on this object.
        return getCalendar().getTime().getTime();
    }

    /**
     * Overrides Date.getTime so after, before, compareTo and getSqlDate all see the calendar's
     * instant.
     */
    public long getTime() {
        return getMillis();
    }

    public void setDateTime(Date date) {
        getCalendar().setTime(date);
    }

    public void setDateTime(Timestamp date) {
        getCalendar().setTime(date);
    }

    public void setDateTime(String date) {
        try {
            // Parses with this instance's format, leniency and zone; a ParseException is rethrown
            // as InvalidDate carrying its message.
            setDateTime(getFormater().parse(date));
        }
        catch (ParseException e) {
            throw new InvalidDate(e.getMessage());
        }
    }

    public void setDateTime(int year) {
        // Fills in defaults step by step: setDateTime(2024) gives 2024-01-01 00:00:00.000 in this
        // instance's zone.
        setDateTime(year, 0);
    }

    public void setDateTime(int year, int month) {
        setDateTime(year, month, 1);
    }

    public void setDateTime(int year, int month, int day) {
        setDateTime(year, month, day, 0);
    }

    public void setDateTime(int year, int month, int day, int hour) {
        setDateTime(year, month, day, hour, 0);
    }

    public void setDateTime(int year, int month, int day, int hour, int minute) {
        setDateTime(year, month, day, hour, minute, 0);
    }

    public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        setDateTime(year, month, day, hour, minute, second, 0);
    }

    public void setDateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
        Calendar calendar = getCalendar();
        // Calendar.set only records the fields, and the time is computed on the next read.
        // Non-lenient, an out-of-range value fails then; lenient, 2024-01-32 rolls over to
        // 2024-02-01.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
    }

    public void setDateTime(long millis) {
        getCalendar().setTimeInMillis(millis);
    }

    public void setFormat(String format) {
        // Null falls back to DATETIME_FORMAT; clearing the cache makes the next format() or String
        // parse use the new pattern.
        this.format = format != null ? format : DATETIME_FORMAT;
        this.formater = null;
    }

    public void setLenient(boolean lenient) {
        // Updates an existing calendar and cached formater in place; one created later takes the
        // value from the field.
        if (this.calendar != null)
            this.calendar.setLenient(lenient);
        if (this.formater != null)
            this.formater.setLenient(lenient);
        this.lenient = lenient;
    }

    public void setYear(int year) {
        getCalendar().set(Calendar.YEAR, year);
    }

    public void setMonth(int month) {
        // Zero-based month, as in Calendar.MONTH.
        getCalendar().set(Calendar.MONTH, month);
    }

    public void setDay(int day) {
        getCalendar().set(Calendar.DATE, day);
    }

    public void setHour(int hour) {
        getCalendar().set(Calendar.HOUR_OF_DAY, hour);
    }

    public void setMinute(int minute) {
        getCalendar().set(Calendar.MINUTE, minute);
    }

    public void setSecond(int second) {
        getCalendar().set(Calendar.SECOND, second);
    }

    public void setMillis(int millis) {
        getCalendar().set(Calendar.MILLISECOND, millis);
    }

    public void setTime(int hour, int minute, int second) {
        setTime(hour, minute, second, 0);
    }

    /**
     * Changes the time of day only; year, month and day stay as they are.
     */
    public void setTime(int hour, int minute, int second, int millis) {
        Calendar calendar = getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
    }

    public void setTime(long time) {
        // Overrides Date.setTime so the new instant reaches the calendar that every getter reads.
        getCalendar().setTimeInMillis(time);
    }

    /**
     * Keeps the instant and changes only how its fields are read, written and formatted.
     */
    public void setTimeZone(TimeZone timezone) {
        // The field is set before getCalendar runs, so a calendar created by this very call
        // already starts in the new zone.
        this.timezone = timezone;
        this.formater = null;
        getCalendar().setTimeZone(timezone);
    }

    public boolean after(Date when) {
        // Both sides go through getTime, so another DateTime is compared by its calendar instant.
        return getTime() > when.getTime();
    }

    public boolean afterOrEquals(Date when) {
        return getTime() >= when.getTime();
    }

    public boolean before(Date when) {
        return getTime() < when.getTime();
    }

    public boolean beforeOrEquals(Date when) {
        return getTime() <= when.getTime();
    }

    public int compareTo(Date anotherDate) {
        long thisTime = getTime();
        long anotherTime = anotherDate.getTime();
        // Always -1, 0 or 1, compared by milliseconds.
        return thisTime < anotherTime ? -1 : (thisTime == anotherTime ? 0 : 1);
    }

    public String toString() {
        // Uses the instance's format, e.g. "2024-03-05 14:07:09" with the default DATETIME_FORMAT.
        return format();
    }

    public Object clone() {
        final DateTime other = (DateTime) super.clone();
        // The calendar and formater are copied so that add or set on the clone cannot move this
        // object; the working-day methods rely on that. The time zone is shared by reference.
        if (this.calendar != null)
            other.calendar = (Calendar) this.calendar.clone();
        if (this.formater != null)
            other.formater = (DateFormat) this.formater.clone();
        return other;
    }

    public boolean equals(DateTime date, String format) {
        // Compares text, so the pattern sets the precision: with "yyyy-MM" any two dates in the
        // same month are equal. Each side formats in its own zone.
        return this.format(format).equals(date.format(format));
    }
    
    public boolean isBetweenOrEquals(DateTime start, DateTime end) {
        return this.afterOrEquals(start) && this.beforeOrEquals(end);
    }

    public boolean isBetween(DateTime start, DateTime end) {
        // Exclusive at both ends; isBetweenOrEquals above includes them.
        return this.after(start) && this.before(end);
    }

    public java.sql.Date getSqlDate() {
        // Keeps the full millisecond value, time of day included.
        return new java.sql.Date(this.getTime());
    }
    
    public boolean isLastDayOfMonth() {
        // Example: 2023-02-28 plus one day is March, so true; 2024-02-28 becomes 2024-02-29, so
        // false.
        return ((DateTime) this.clone()).addDays(1).getMonth() != this.getMonth();
    }
}

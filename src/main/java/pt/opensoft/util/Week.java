package pt.opensoft.util;

/**
 * Portuguese names of the days of the week, numbered as Calendar.DAY_OF_WEEK: Sunday is 1.
 */
public class Week {

    private static final String[] DAY_NAMES = { "domingo", "segunda-feira", "terça-feira", "quarta-feira",
            "quinta-feira", "sexta-feira", "sábado" };

    private static final String[] SHORT_DAY_NAMES = { "dom", "seg", "ter", "qua", "qui", "sex", "sáb" };

    private Week() {
    }

    public static String getDayName(int weekDay) {
        return DAY_NAMES[weekDay - 1];
    }

    public static String getShortDayName(int weekDay) {
        return SHORT_DAY_NAMES[weekDay - 1];
    }
}

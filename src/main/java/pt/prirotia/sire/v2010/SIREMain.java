package pt.prirotia.sire.v2010;

import pt.prirotia.sire.v2010.exception.SIREExceptionHandler;

/**
 * Starts the Faturas-Recibo program in its own window. Run it from the folder that holds
 * catalogs/, model/, reports/ and resources/reports/.
 */
public class SIREMain {
    public static void main(String[] args) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(new SIREExceptionHandler());
        new SIREInitializer().start(null);
    }
}

package pt.opensoft.util;

/**
 * A timer that adds up the time of each start/stop run.
 */
public class CumulativeTimer extends Timer {

    private long total = 0;

    public void stop() {
        if (isStarted()) {
            super.stop();
            total += super.ellapsed();
        }
    }

    public long ellapsed() {
        return isStarted() ? total + super.ellapsed() : total;
    }
}

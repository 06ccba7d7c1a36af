package pt.opensoft.util;

/**
 * Measures elapsed time in milliseconds. While running, ellapsed() gives the time so far.
 */
public class Timer {

    private long startTime = -1;
    private long stopTime = -1;

    public void start() {
        startTime = System.currentTimeMillis();
        stopTime = -1;
    }

    public void stop() {
        if (isStarted()) {
            stopTime = System.currentTimeMillis();
        }
    }

    /** True while running: started and not stopped since. */
    public boolean isStarted() {
        return startTime != -1 && stopTime == -1;
    }

    public boolean isStopped() {
        return stopTime != -1;
    }

    public long ellapsed() {
        if (startTime == -1) {
            return 0;
        }
        return (stopTime == -1 ? System.currentTimeMillis() : stopTime) - startTime;
    }
}

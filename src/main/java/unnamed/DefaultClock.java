/*
 * Clock that reads the wall time from System.currentTimeMillis.
 */
package unnamed;

/**
 * The system clock.
 */
public class DefaultClock implements Clock {
    @Override
    public long getCurrent() {
        return System.currentTimeMillis();
    }
}

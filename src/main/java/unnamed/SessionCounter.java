package unnamed;

/**
 * Counts the app's sessions (each time it comes to the foreground).
 */
public interface SessionCounter {
    /** Counts a new session starting now. */
    void startSession();

    int getCount();

    /** When the last session started, 0 before the first. */
    long getLastTimestamp();
}

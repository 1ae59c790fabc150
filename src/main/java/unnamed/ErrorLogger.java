/*
 * Static helpers that send an error or a message to Timber at error level; log and logError do the
 * same thing.
 */
package unnamed;

import timber.log.Timber;

/**
 * Logs errors the app carries on after.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        Timber.e(error);
    }

    public static void logError(Throwable error) {
        Timber.e(error);
    }

    public static void logMessage(String message) {
        Timber.e(message);
    }
}

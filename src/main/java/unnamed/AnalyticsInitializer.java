package unnamed;

import android.content.Context;

import timber.log.Timber;

/**
 * Starts the app's own logging of events and errors: Timber's log goes to the system log.
 */
public final class AnalyticsInitializer {
    private AnalyticsInitializer() {
    }

    public static void init(Context context) {
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}

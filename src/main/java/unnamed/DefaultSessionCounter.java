/*
 * Counts app sessions and records when the last one started, in the private preferences file
 * sessions.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SessionCounter kept in private preferences.
 */
public class DefaultSessionCounter implements SessionCounter {
    public final SharedPreferences preferences;
    public final Clock clock;

    public DefaultSessionCounter(Context context, Clock clock) {
        this.preferences = context.getSharedPreferences("sessions", Context.MODE_PRIVATE);
        this.clock = clock;
    }

    @Override
    public void startSession() {
        // Reads the count and writes count + 1 with the clock's time in one apply. Starting from
        // nothing stored, the first session stores 1.
        preferences.edit()
                .putInt("count", getCount() + 1)
                .putLong("last_timestamp", clock.getCurrent())
                .apply();
    }

    @Override
    public int getCount() {
        return preferences.getInt("count", 0);
    }

    @Override
    public long getLastTimestamp() {
        // Stays 0 until the first session starts.
        return preferences.getLong("last_timestamp", 0L);
    }
}

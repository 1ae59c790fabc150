package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings (sound effects, vibration) in private preferences.
 */
public class SettingsStore {
    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }
}

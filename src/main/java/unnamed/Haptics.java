package unnamed;

import android.content.Context;
import android.os.Vibrator;

/**
 * The game's vibration: short pulses, only while the user allows them.
 */
public class Haptics {
    public final Vibrator vibrator;
    public boolean vibrationEnabled = true;

    public Haptics(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate(long milliseconds) {
        if (vibrationEnabled && vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}

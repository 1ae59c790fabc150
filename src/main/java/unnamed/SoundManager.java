/*
 * Loads three sound effects into one SoundPool on construction and plays any of them by the id
 * that load returned, but only while soundEffectsEnabled is true. The flag starts true and is a
 * public field.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import org.ixdatec.postcards.R;

/**
 * The game's sound effects, played only while the user allows them.
 */
public class SoundManager {
    public final SoundPool soundPool;
    public final int successSound;
    public final int defaultSound;
    public final int placeSound;
    public boolean soundEffectsEnabled = true;

    public SoundManager(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // SoundPool loads in the background, so a play right after construction may be silent
        // until its sample is ready.
        successSound = soundPool.load(context, R.raw.sound_success, 1);
        defaultSound = soundPool.load(context, R.raw.sound_default, 1);
        placeSound = soundPool.load(context, R.raw.sound_place, 1);
    }

    public void playSound(int soundId) {
        if (soundEffectsEnabled) {
            // Full volume on both channels, priority 1, no loop (0) and normal rate (1f).
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}

/*
 * Opens the settings screen from the feed and checks the sound and vibration switches. Both
 * switches start on, a click turns one off, and a second click turns it back on. Turning sound off
 * is checked in two places: a view model built over a new settings store, and the sound manager of
 * the game page that was shown before settings opened. The vibration switch is checked against the
 * page's haptics.
 */
package org.ixdatec.postcards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Checkable;

import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.view_models.UserSettingsViewModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PuzzleGameFragment;
import unnamed.SettingsFragment;
import unnamed.SettingsStore;

/** Settings (issue 10): the switches on the settings screen, kept and applied by the game page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;
    private PuzzleGameFragment page;
    private View screen;

    /**
     * Starts the stub server, waits for the feed to show a page, keeps that page, then opens
     * settings and waits until the screen container holds a fragment.
     */
    @Before
    public void openSettings() throws Exception {
        AppTestSupport.server();
        main = PuzzleFeedTest.start(null);
        AppTestSupport.await(() -> PuzzleFeedTest.shownPage(main) != null);
        page = PuzzleFeedTest.shownPage(main);
        main.binding.settingsButton.performClick();
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.screen_container) != null);
        screen = main.findViewById(R.id.screen_container);
    }

    @Test
    public void settingsNavigationShowsTheScreenWithBothSwitchesOn() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.screen_container) instanceof SettingsFragment);
        assertTrue(screen.findViewById(R.id.sound_switch).isShown());
        assertTrue(((Checkable) screen.findViewById(R.id.sound_switch)).isChecked());
        assertTrue(((Checkable) screen.findViewById(R.id.vibration_switch)).isChecked());
    }

    @Test
    public void soundOffIsSavedKeptAndSilencesTheGame() {
        screen.findViewById(R.id.sound_switch).performClick();
        // A new view model over a new store can only read the saved values, so a false here shows
        // the click was stored and not just held in memory.
        UserSettingsViewModel fresh = new UserSettingsViewModel(new SettingsStore(RuntimeEnvironment.getApplication()));
        assertFalse(fresh.settings.getValue().getSoundEffectsEnabled());
        assertTrue(fresh.settings.getValue().getVibrationEnabled());

        // The page was taken before settings opened, so this shows the change reaches a page that
        // already exists.
        page.soundManager.playSound(page.soundManager.successSound);
        assertFalse(shadowOf(page.soundManager.soundPool).wasResourcePlayed(R.raw.sound_success));
        // The second click turns sound back on, and the same play call then does reach the pool.
        screen.findViewById(R.id.sound_switch).performClick();
        page.soundManager.playSound(page.soundManager.successSound);
        assertTrue(shadowOf(page.soundManager.soundPool).wasResourcePlayed(R.raw.sound_success));
    }

    @Test
    public void vibrationOffStopsHaptics() {
        screen.findViewById(R.id.vibration_switch).performClick();
        page.haptics.vibrate(30);
        assertFalse(shadowOf(page.haptics.vibrator).isVibrating());
        // The second click turns vibration back on, and the same vibrate call then runs the
        // vibrator.
        screen.findViewById(R.id.vibration_switch).performClick();
        page.haptics.vibrate(30);
        assertTrue(shadowOf(page.haptics.vibrator).isVibrating());
    }
}

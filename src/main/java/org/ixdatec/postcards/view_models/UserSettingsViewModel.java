package org.ixdatec.postcards.view_models;

import javax.inject.Inject;

import unnamed.SettingsStore;
import unnamed.UserSettingsModel;
import unnamed.cf;
import unnamed.ve;

/**
 * Keeps the settings value in step with stored preferences; both flags default to true when unset.
 */
public class UserSettingsViewModel extends cf {

    /** User settings store KV **/
    public final SettingsStore settingsStore;

    public final ve<UserSettingsModel> settings = new ve<>();

    @Inject
    public UserSettingsViewModel(SettingsStore settingsStore) {
        this.settingsStore = settingsStore;
        settings.i(new UserSettingsModel(
                settingsStore.preferences.getBoolean("sound_effects_enabled", true),
                settingsStore.preferences.getBoolean("vibration_enabled", true)));
    }

    public void setSoundEnabled(boolean enabled) {
        settingsStore.preferences.edit().putBoolean("sound_effects_enabled", enabled).apply();
        // apply() updates the in-memory preferences at once, so this read returns the value just
        // written.
        settings.d().setSoundEffectsEnabled(settingsStore.preferences.getBoolean("sound_effects_enabled", true));
        // The same instance is posted again so observers are notified of the in-place change.
        settings.i(settings.d());
    }

    public void setVibrationEnabled2(boolean enabled) {
        settingsStore.preferences.edit().putBoolean("vibration_enabled", enabled).apply();
        settings.d().setVibrationEnabled(settingsStore.preferences.getBoolean("vibration_enabled", true));
        settings.i(settings.d());
    }
}

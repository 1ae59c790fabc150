/*
 * Keeps the sound and vibration settings in SharedPreferences and mirrors them in one LiveData
 * model. The constructor reads both flags, each defaulting to true. Each setter writes its flag,
 * reads it back into the same model object and sets that object again so observers are notified.
 */
package org.ixdatec.postcards.view_models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import unnamed.SettingsStore;
import unnamed.UserSettingsModel;

public class UserSettingsViewModel extends ViewModel {

    /** User settings store KV **/
    public final SettingsStore settingsStore;

    public final MutableLiveData<UserSettingsModel> settings = new MutableLiveData<>();

    @Inject
    public UserSettingsViewModel(SettingsStore settingsStore) {
        this.settingsStore = settingsStore;
        settings.setValue(new UserSettingsModel(
                settingsStore.preferences.getBoolean("sound_effects_enabled", true),
                settingsStore.preferences.getBoolean("vibration_enabled", true)));
    }

    public void setSoundEnabled(boolean enabled) {
        settingsStore.preferences.edit().putBoolean("sound_effects_enabled", enabled).apply();
        // apply updates the in-memory preferences at once and writes to disk later, so the read
        // back already sees the new value.
        settings.getValue().setSoundEffectsEnabled(settingsStore.preferences.getBoolean("sound_effects_enabled", true));
        settings.setValue(settings.getValue());
    }

    public void setVibrationEnabled(boolean enabled) {
        settingsStore.preferences.edit().putBoolean("vibration_enabled", enabled).apply();
        settings.getValue().setVibrationEnabled(settingsStore.preferences.getBoolean("vibration_enabled", true));
        settings.setValue(settings.getValue());
    }
}

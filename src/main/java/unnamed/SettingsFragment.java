/*
 * Binds two switches to the activity-scoped UserSettingsViewModel and offers a close button back
 * to the main screen. The switches start from the view model's current settings, and each toggle
 * writes straight back.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.view_models.ScreenNavigation;
import org.ixdatec.postcards.view_models.SharedViewModel;
import org.ixdatec.postcards.view_models.UserSettingsViewModel;

/**
 * The settings screen: sound effects and vibration switches.
 */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Scoped to the activity, so this fragment shares one settings instance with the activity
        // and its other fragments.
        UserSettingsViewModel settings = new ViewModelProvider(requireActivity()).get(UserSettingsViewModel.class);
        SwitchCompat sound = view.findViewById(R.id.sound_switch);
        SwitchCompat vibration = view.findViewById(R.id.vibration_switch);
        // The initial state is set before the listeners are attached, so it does not call back
        // into the view model. settings must already hold a value here, or getValue() returns null
        // and this line throws.
        sound.setChecked(settings.settings.getValue().getSoundEffectsEnabled());
        vibration.setChecked(settings.settings.getValue().getVibrationEnabled());
        sound.setOnCheckedChangeListener((button, checked) -> settings.setSoundEnabled(checked));
        vibration.setOnCheckedChangeListener((button, checked) -> settings.setVibrationEnabled(checked));
        view.findViewById(R.id.settings_close).setOnClickListener(v ->
                new ViewModelProvider(requireActivity()).get(SharedViewModel.class).navigateTo(ScreenNavigation.MAIN));
        return view;
    }
}

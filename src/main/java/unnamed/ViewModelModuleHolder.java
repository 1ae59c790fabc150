package unnamed;

import androidx.lifecycle.SavedStateHandle;

/**
 * What a view model component is built with: the view model's saved state.
 */
public final class ViewModelModuleHolder {
    public final SavedStateHandle savedStateHandle;

    public ViewModelModuleHolder(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
    }
}

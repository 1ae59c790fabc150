package unnamed;

import androidx.lifecycle.SavedStateHandle;

/**
 * Builds the component of a view model.
 */
public interface ViewModelScopeBuilder {
    ViewModelScopeBuilder savedStateHandle(SavedStateHandle savedStateHandle);

    ViewModelInjector build();
}

package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * The component of one view model: the providers of the injected view models by class name.
 */
public abstract class ViewModelInjector {
    public abstract Map<String, Provider<ViewModel>> viewModelMap();
}

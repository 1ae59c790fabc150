/*
 * Builds the ViewModelProvider.Factory that an injected activity or fragment uses. Class names
 * listed in keys are created through a new view model component, and all other classes go to the
 * given delegate. getActivityFactory reaches this object through the activity's generated
 * component, and fromActivity and fromFragment choose the default arguments. Each injected view
 * model gets its own component, built around the SavedStateHandle that
 * AbstractSavedStateViewModelFactory supplies.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Set;

/**
 * The default view model factory of the injected activities and fragments: the view models named
 * in keys come from a new view model component's map, all others from the delegate.
 */
public final class ViewModelFactory {
    private final Application application;
    private final Set<String> keys;
    private final ViewModelScopeBuilder viewModelComponentBuilder;

    public ViewModelFactory(Application application, Set<String> keys,
                            ViewModelScopeBuilder viewModelComponentBuilder) {
        this.application = application;
        this.keys = keys;
        this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    /** The factory for an injected activity (a GeneratedComponent). */
    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
                                                               ViewModelProvider.Factory delegate) {
        // The activity must implement GeneratedComponent and return an ActivityInjector, or these
        // casts throw ClassCastException.
        ActivityInjector component = (ActivityInjector) ((GeneratedComponent) activity).generatedComponent();
        return component.getViewModelFactory().fromActivity(activity, delegate);
    }

    public ViewModelProvider.Factory fromActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        // An activity started without an intent gets null default arguments instead of a
        // NullPointerException.
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        return create(activity, extras, delegate);
    }

    public ViewModelProvider.Factory fromFragment(Fragment fragment, ViewModelProvider.Factory delegate) {
        return create(fragment, fragment.getArguments(), delegate);
    }

    private ViewModelProvider.Factory create(SavedStateRegistryOwner owner, Bundle defaultArgs,
                                             ViewModelProvider.Factory delegate) {
        ViewModelProvider.Factory injecting = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            @SuppressWarnings("unchecked")
            @Override
            protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
                ViewModelInjector component = viewModelComponentBuilder.savedStateHandle(handle).build();
                // A class name that is in keys but absent from viewModelMap gives a null provider
                // here.
                return (T) component.viewModelMap().get(modelClass.getName()).get();
            }
        };
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The choice goes by fully qualified class name, the same key the injecting path
                // looks up in viewModelMap, so keys and that map must agree.
                return keys.contains(modelClass.getName())
                        ? injecting.create(modelClass) : delegate.create(modelClass);
            }
        };
    }
}

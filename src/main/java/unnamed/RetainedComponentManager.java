/*
 * Gets or creates the activity's retained injector through the activity's ViewModelStore. The
 * first call builds it from the application's component and stores it in a RetainedHolder, and
 * later calls on the same store return that holder's component. When the store clears the holder,
 * the holder runs the on-cleared listeners registered on the component's retained lifecycle.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an activity's retained component in a view model of the activity, so that it survives
 * configuration changes, and ends its lifecycle when that view model is cleared.
 */
public final class RetainedComponentManager {
    private final ComponentActivity activity;

    public RetainedComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    public ActivityRetainedInjector generatedComponent() {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The factory runs only when the store has no RetainedHolder yet. It requires the
                // application to implement GeneratedComponent and its component to be an
                // ApplicationInjector, or these casts throw ClassCastException.
                GeneratedComponent application = (GeneratedComponent) activity.getApplication();
                ApplicationInjector component = (ApplicationInjector) application.generatedComponent();
                return (T) new RetainedHolder(component.activityRetainedComponentBuilder().build());
            }
        };
        return new ViewModelProvider(activity.getViewModelStore(), factory).get(RetainedHolder.class).component;
    }

    static final class RetainedHolder extends ViewModel {
        final ActivityRetainedInjector component;

        RetainedHolder(ActivityRetainedInjector component) {
            this.component = component;
        }

        /**
         * Relies on the component's retained lifecycle being a RetainedLifecycleImpl; any other
         * implementation makes this cast throw.
         */
        @Override
        protected void onCleared() {
            ((RetainedLifecycleImpl) component.retainedLifecycle()).dispatchOnCleared();
        }
    }

    public static final class RetainedLifecycleImpl implements RetainedLifecycle {
        private final List<Runnable> listeners = new ArrayList<>();

        @Override
        public void addOnClearedListener(Runnable listener) {
            listeners.add(listener);
        }

        @Override
        public void removeOnClearedListener(Runnable listener) {
            listeners.remove(listener);
        }

        void dispatchOnCleared() {
            // Iterates a copy, so a listener that removes itself or adds another while running
            // causes no ConcurrentModificationException; listeners added during dispatch are not
            // run in this pass.
            for (Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
    }
}

/*
 * Lazily builds one ApplicationComponent from its modules, using double-checked locking on
 * componentLock. The first time onCreate runs, it injects the app as a PuzzleApplication before
 * Application's own onCreate. generatedComponent returns the same component to every caller, on
 * any thread.
 */
package unnamed;

import android.app.Application;

import org.ixdatec.postcards.application.PuzzleApplication;

/**
 * Builds the ApplicationComponent once and injects the application before its own onCreate body
 * runs.
 */
public abstract class BaseApplication extends Application implements GeneratedComponent {
    private final Object componentLock = new Object();
    /**
     * volatile, so a thread reading outside the lock sees the component fully built once it is
     * set.
     */
    private volatile ApplicationComponent component;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ApplicationComponent(new AppContextModule(this), new UiModule(),
                            new GraphicsModule(), new ViewModelModule(), new DataModule(this),
                            new DatabaseModule(), null);
                }
            }
        }
        return component;
    }

    @Override
    public void onCreate() {
        // The flag makes any later onCreate call skip injection.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((PuzzleApplication) this);
        }
        super.onCreate();
    }
}

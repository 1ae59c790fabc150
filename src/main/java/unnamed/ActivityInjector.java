/*
 * The component of one activity: it supplies the view model factory and the view and fragment
 * component builders, and injects MainActivity and SplashActivity.
 */
package unnamed;

import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;

/**
 * The component of one activity.
 */
public abstract class ActivityInjector {
    public abstract ViewModelFactory getViewModelFactory();

    public abstract ViewScopeBuilder viewComponentBuilder();

    public abstract FragmentScopeBuilder fragmentComponentBuilder();

    public abstract void injectMainActivity(MainActivity mainActivity);

    public abstract void injectSplashActivity(SplashActivity splashActivity);
}

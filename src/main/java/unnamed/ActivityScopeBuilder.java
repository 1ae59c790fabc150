package unnamed;

import android.app.Activity;

/**
 * Builds the component of an activity.
 */
public interface ActivityScopeBuilder {
    ActivityScopeBuilder activity(Activity activity);

    ActivityInjector build();
}

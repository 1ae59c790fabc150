/*
 * Listener that injects an activity the first time it gets a context. It marks the activity as
 * injected, fetches its ActivityInjector and calls the inject method for MainActivity or
 * SplashActivity. Any other activity is only marked.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;

/**
 * Injects an activity as soon as it has a context, before its onCreate body runs.
 */
public final class ContextAvailableInjector implements OnContextAvailableListener {
    private final GeneratedComponentActivity activity;

    public ContextAvailableInjector(GeneratedComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Returns at once if the activity is already marked, so each activity is injected at most
        // once.
        if (activity.injected) {
            return;
        }
        activity.injected = true;
        ActivityInjector component = (ActivityInjector) activity.generatedComponent();
        if (activity instanceof MainActivity) {
            component.injectMainActivity((MainActivity) activity);
        } else if (activity instanceof SplashActivity) {
            component.injectSplashActivity((SplashActivity) activity);
        }
    }
}

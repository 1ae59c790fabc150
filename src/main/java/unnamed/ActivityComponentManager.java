/*
 * Lazily builds this activity's component from the retained component's activity builder and then
 * returns that same instance.
 */
package unnamed;

import androidx.activity.ComponentActivity;

/**
 * Builds an activity's component once, from its retained component.
 */
public final class ActivityComponentManager {
    private final ComponentActivity activity;
    private volatile ActivityInjector component;

    public ActivityComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // component, and the lock ensures it is built only once per manager.
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = new RetainedComponentManager(activity).generatedComponent()
                            .activityComponentBuilder().activity(activity).build();
                }
            }
        }
        return component;
    }
}

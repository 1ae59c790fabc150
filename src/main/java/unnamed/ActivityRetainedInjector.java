package unnamed;

/**
 * The component that outlives an activity's configuration changes.
 */
public abstract class ActivityRetainedInjector {
    public abstract ActivityScopeBuilder activityComponentBuilder();

    public abstract RetainedLifecycle retainedLifecycle();
}

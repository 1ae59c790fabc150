package unnamed;

/**
 * Builds the retained component of an activity.
 */
public interface RetainedScopeBuilder {
    ActivityRetainedInjector build();
}

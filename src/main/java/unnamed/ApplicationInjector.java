package unnamed;

import org.ixdatec.postcards.application.PuzzleApplication;

/**
 * What the application component offers: the application's injection and the builders of the
 * service and retained (activity) components.
 */
public abstract class ApplicationInjector {
    public abstract void inject(PuzzleApplication puzzleApplication);

    public abstract ServiceScopeBuilder serviceComponentBuilder();

    public abstract RetainedScopeBuilder activityRetainedComponentBuilder();
}

package unnamed;

/**
 * The component of a view inside a fragment. No view is injected through it yet.
 */
public abstract class ViewWithFragmentInjector {
}

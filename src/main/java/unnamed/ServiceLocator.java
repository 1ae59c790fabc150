package unnamed;

/**
 * Where a binding listener finds the services it works with; it has no members yet.
 */
public interface ServiceLocator {
}

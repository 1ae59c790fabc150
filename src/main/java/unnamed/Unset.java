package unnamed;

/**
 * Marks a scoped field of the component that is not built yet; each field has its own, which is
 * also the lock its build runs under.
 */
public final class Unset {
}

package unnamed;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * The component's checks on its scoped fields, through ScopedProvider (Dagger's DoubleCheck).
 */
public final class ScopedChecks {
    private ScopedChecks() {
    }

    /**
     * Returns instance, or throws when a build of the same field has already stored another
     * value while this one ran (a dependency cycle).
     */
    public static Object checkReentrant(Object current, Object instance) {
        return ScopedProvider.assertNotReentrant(
                current instanceof Unset ? ScopedProvider.UNINITIALIZED : current, instance);
    }

    /** A Lazy that asks provider once, on its first get(). */
    @SuppressWarnings("unchecked")
    public static <T> Lazy<T> lazy(Provider<T> provider) {
        Provider<T> scoped = ScopedProvider.provider(provider);
        return scoped::get;
    }
}

/*
 * Memoizes a delegate Provider. The first get calls the delegate under a lock and caches its
 * result, and later calls return that result without locking. The static provider method avoids
 * wrapping a provider twice.
 */
package unnamed;

import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * A private sentinel that no delegate can return, so a null result is still cached as a real
     * value.
     */
    public static final Object UNINITIALIZED = new Object();
    
    public volatile Provider delegate;
    
    public volatile Object instance = UNINITIALIZED;
    
    public ScopedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        Object mInstance = instance;
        
        // Fast path: the volatile read sees a value that another thread has already published, so
        // no lock is taken.
        if (mInstance == UNINITIALIZED) {
            synchronized (this) {
                mInstance = instance;
                
                if (mInstance == UNINITIALIZED) {
                    mInstance = delegate.get();
                    // The lock is reentrant, so delegate.get may call get again on this thread and
                    // store a value first. The same object is accepted, and a different one
                    // throws.
                    mInstance = assertNotReentrant(instance, mInstance);

                    instance = mInstance;
                    // drop the reference to the delegate once the value is cached
                    delegate = null;
                }
            }
        }

        return mInstance;
    }
    
    public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
        // A provider that is already scoped is returned as it is.
        return delegate instanceof ScopedProvider ? delegate : new ScopedProvider(delegate);
    }

    public static Object assertNotReentrant(Object instance, Object newInstance) {
        boolean instanceMemoized = instance != UNINITIALIZED;

        if (instanceMemoized && instance != newInstance)
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: " +
                            instance + " & " + newInstance + ". This is likely "
                            + "due to a circular dependency.");

        return newInstance;
    }
}

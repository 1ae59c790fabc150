package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import javax.inject.Provider;

import org.junit.Test;

/** The scoped provider that memoises one instance, and the factory of a fixed instance. */
public class ScopedProviderTest {
    private int calls;
    private Provider<Object> scoped;

    @Test
    public void scopedProviderRunsItsDelegateOnceAndIsNotWrappedTwice() {
        Provider<Object> once = ScopedProvider.provider(() -> new Object[] {calls++});
        assertSame(once.get(), once.get());
        assertEquals(1, calls);
        assertSame(once, ScopedProvider.provider((Provider<Object>) once));
    }

    @Test
    public void reentryWithAnotherResultIsRefused() {
        scoped = ScopedProvider.provider(() -> {
            if (calls++ == 0) {
                scoped.get();
            }
            return new Object();
        });
        assertThrows(IllegalStateException.class, scoped::get);
    }

    @Test
    public void instanceFactoryHandsBackItsInstance() {
        Object instance = new Object();
        assertSame(instance, new InstanceFactory(instance).get());
        assertNull(new InstanceFactory(null).get());
    }
}

package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each new value is delivered at most once, to whichever observer consumes the pending flag first.
 */
public class SingleLiveEvent<T> extends ve<T> {

    // Set on every new value and consumed by the first observer that sees it
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(pe owner, we<? super T> observer) {
        boolean hasMultipleObservers;

        hasMultipleObservers = c_2 > 0;

        if (hasMultipleObservers) {
            Object[] args = new Object[0];
            ji1.b[] trees = ji1.b;
            for (int i = 0; i < trees.length; i++) {
                trees[i].c("Multiple observers registered but only one will be notified of changes.", args);
            }
        }

        super.e(owner, t -> {
            // The flag goes from true to false only once per value, so later observers and
            // re-subscriptions skip that value.
            if (pending.compareAndSet(true, false)) {
                observer.a(t);
            }
        });
    }

    @Override
    public void i(T t) {
        pending.set(true);
        super.i(t);
    }
}

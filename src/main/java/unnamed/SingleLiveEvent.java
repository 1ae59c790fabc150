/*
 * MutableLiveData that hands each setValue to the first wrapped observer that runs. Others
 * registered on it skip that value.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    // Set on every new value and consumed by the first observer that sees it
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        boolean hasMultipleObservers;

        hasMultipleObservers = hasObservers();

        // hasObservers is true when any observer is already registered. The warning is only
        // logged, and registration still proceeds.
        if (hasMultipleObservers) {
            Timber.w("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, t -> {
            // compareAndSet lets only the first wrapper to run after a setValue clear the flag and
            // deliver. Later wrappers see false and deliver nothing.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }
}

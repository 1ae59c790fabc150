/*
 * Deferred task that reports a finished fragment transition when run, passing the fragment and its
 * cancellation signal to the callback's onComplete.
 */
package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

public class FragmentTransitionRunnable implements Runnable {
    public final Fragment fragment;
    /**
     * run casts this to FragmentManagerTransitionCallback, so other implementations fail with
     * ClassCastException.
     */
    public final FragmentTransition.Callback callback;
    public final CancellationSignal signal;

    public FragmentTransitionRunnable(FragmentTransition.Callback callback, Fragment fragment, CancellationSignal signal) {
        this.callback = callback;
        this.fragment = fragment;
        this.signal = signal;
    }

    @Override
    public void run() {
        ((FragmentManagerTransitionCallback) callback).onComplete(this.fragment, signal);
    }
}

package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps the signals of the exit transitions still running for each fragment, as the fragment
 * manager does: a transition that completes without being cancelled is forgotten.
 */
public class FragmentManagerTransitionCallback implements FragmentTransition.Callback {
    public final HashMap<Fragment, HashSet<CancellationSignal>> signals = new HashMap<>();

    @Override
    public void onStart(Fragment fragment, CancellationSignal signal) {
        HashSet<CancellationSignal> set = signals.get(fragment);
        if (set == null) {
            set = new HashSet<>();
            signals.put(fragment, set);
        }
        set.add(signal);
    }

    @Override
    public void onComplete(Fragment fragment, CancellationSignal signal) {
        HashSet<CancellationSignal> set = signals.get(fragment);
        if (!signal.isCanceled() && set != null && set.remove(signal) && set.isEmpty()) {
            signals.remove(fragment);
        }
    }
}

package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

/**
 * Fragment exit transitions (androidx.fragment's package-private FragmentTransition).
 */
public class FragmentTransition {

    /**
     * Told when a fragment's exit transition starts and when it completes.
     */
    public interface Callback {
        void onStart(Fragment fragment, CancellationSignal signal);

        void onComplete(Fragment fragment, CancellationSignal signal);
    }
}

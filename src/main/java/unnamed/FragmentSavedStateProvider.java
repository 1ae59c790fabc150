/*
 * Saved-state provider that, when the registry asks for state, moves the host's fragments down to
 * CREATED and dispatches ON_STOP to the fragment lifecycle. Only after both steps does it bundle
 * the fragment manager's saved state.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

public class FragmentSavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final FragmentActivityHost fragment;

    public FragmentSavedStateProvider(FragmentActivityHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bundle saveState() {
        Bundle outState = new Bundle();
        FragmentActivityHost host = fragment;
        // Mark fragments as created until no state changes any more
        while (true) {
            if (!FragmentActivityHost.markState(host.getSupportFragmentManager(), Lifecycle.State.CREATED)) {
                break;
            }
        }
        fragment.fragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        Parcelable p = fragment.fragments.saveAllState();
        // When the fragments have nothing to save, an empty bundle is returned rather than null.
        if (p != null) {
            outState.putParcelable("android:support:fragments", p);
        }
        return outState;
    }
}

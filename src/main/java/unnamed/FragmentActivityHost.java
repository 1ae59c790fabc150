/*
 * Hosts fragments on a plain ComponentActivity. A FragmentController bound to this activity
 * carries the fragment manager, and the create, start, stop and destroy callbacks each move
 * fragmentLifecycleRegistry and dispatch the matching state to the fragments. Fragment state goes
 * through the saved-state provider registered in the constructor. markState walks fragments, their
 * views and child managers to lower each started lifecycle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * An activity hosting fragments through a FragmentController, as FragmentActivity does with
 * members it keeps package-private; its fragment state is saved by a FragmentSavedStateProvider.
 */
public class FragmentActivityHost extends ComponentActivity {
    /**
     * The host callback's host is this activity, it posts on the main looper, and its
     * window-animation value is 0. getSupportFragmentManager hands out this controller's manager.
     */
    public final FragmentController fragments = FragmentController.createController(
            new FragmentHostCallback<FragmentActivityHost>(this, new Handler(Looper.getMainLooper()), 0) {
                @Override
                public FragmentActivityHost onGetHost() {
                    return FragmentActivityHost.this;
                }

                /** Each fragment inflates with its own clone, which takes its own factory. */
                @Override
                public LayoutInflater onGetLayoutInflater() {
                    return getLayoutInflater().cloneInContext(FragmentActivityHost.this);
                }
            });
    /**
     * The host lifecycle the fragments see.
     */
    public final LifecycleRegistry fragmentLifecycleRegistry = new LifecycleRegistry(this);

    public FragmentActivityHost() {
        getSavedStateRegistry().registerSavedStateProvider("android:support:fragments",
                new FragmentSavedStateProvider(this));
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments.getSupportFragmentManager();
    }

    /**
     * Moves every started fragment and fragment view, children included, down to the state;
     * true when one was moved.
     */
    public static boolean markState(FragmentManager manager, Lifecycle.State state) {
        boolean marked = false;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null) {
                continue;
            }
            // Child managers are walked only while the fragment still has a host. Any nested move
            // is ORed into the result.
            if (fragment.getHost() != null) {
                marked |= markState(fragment.getChildFragmentManager(), state);
            }
            if (fragment.getView() != null) {
                // A view lifecycle exists only while the fragment has a view. Both casts assume
                // the lifecycles are LifecycleRegistry instances.
                marked |= mark((LifecycleRegistry) fragment.getViewLifecycleOwner().getLifecycle(), state);
            }
            marked |= mark((LifecycleRegistry) fragment.getLifecycle(), state);
        }
        return marked;
    }

    private static boolean mark(LifecycleRegistry registry, Lifecycle.State state) {
        // Registries below STARTED are left as they are. A RESUMED fragment given CREATED moves
        // and yields true; a CREATED one yields false.
        if (!registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return false;
        }
        registry.setCurrentState(state);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host is attached before super.onCreate, and the host lifecycle reaches CREATED
        // before dispatchCreate, so fragments are created under a created host.
        fragments.attachHost(null);
        super.onCreate(savedInstanceState);
        fragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        fragments.dispatchCreate();
    }

    @Override
    protected void onStart() {
        // Clears the saved-state mark so fragment transactions can commit again after a restart.
        fragments.noteStateNotSaved();
        super.onStart();
        fragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        fragments.dispatchStart();
    }

    @Override
    protected void onStop() {
        // Going down, the fragments are stopped before the host lifecycle moves, the reverse of
        // onStart's order.
        super.onStop();
        fragments.dispatchStop();
        fragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchDestroy();
        fragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}

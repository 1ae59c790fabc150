package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Copies of recyclerview and fragment internals. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAndFragmentCopiesTest {

    @Test
    public void snapHelperScrollsToItsTargetOnAttachAndLetsGoOnDetach() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        View target = new View(context);
        SnapHelperBase helper = new SnapHelperBase() {
            @Override public int[] calculateDistanceToTarget(RecyclerView.LayoutManager lm, View v) {
                return new int[] {0, v == target ? 50 : 0};
            }
            @Override public View findTargetView(RecyclerView.LayoutManager lm) { return target; }
            @Override public boolean onFling(int velocityX, int velocityY) { return false; }
        };
        helper.attachToRecyclerView(list);
        assertSame(helper, list.getOnFlingListener());
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, list.getScrollState());
        helper.attachToRecyclerView(null);
        assertNull(list.getOnFlingListener());
    }

    @Test
    public void finishedExitTransitionIsForgottenUnlessCancelled() {
        FragmentManagerTransitionCallback callback = new FragmentManagerTransitionCallback();
        Fragment fragment = new Fragment();
        CancellationSignal done = new CancellationSignal();
        CancellationSignal cancelled = new CancellationSignal();
        callback.onStart(fragment, done);
        callback.onStart(fragment, cancelled);
        cancelled.cancel();
        new FragmentTransitionRunnable(callback, fragment, done).run();
        new FragmentTransitionRunnable(callback, fragment, cancelled).run();
        assertTrue(callback.signals.get(fragment).contains(cancelled));
        assertEquals(1, callback.signals.get(fragment).size());
    }

    @Test
    public void savedActivityStateHoldsItsFragments() {
        ActivityController<FragmentActivityHost> controller = Robolectric.buildActivity(FragmentActivityHost.class).setup();
        Fragment fragment = new Fragment();
        Fragment second = new Fragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().add(second, "g").commitNow();
        Bundle out = new Bundle();
        controller.saveInstanceState(out);
        assertEquals(Lifecycle.State.CREATED, fragment.getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.CREATED, second.getLifecycle().getCurrentState());
        assertTrue(out.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                .containsKey("android:support:fragments"));
    }
}

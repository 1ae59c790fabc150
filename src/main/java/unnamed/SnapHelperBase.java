/*
 * Base for snapping a RecyclerView to a target child: subclasses find the target view and the
 * distance to it, and this class decides when to scroll. Attaching registers a scroll listener and
 * this object as the fling listener, then snaps once straight away. After a scroll that moved the
 * list comes to rest, it smooth-scrolls by the computed distance. Passing null to
 * attachToRecyclerView detaches it; onFling is left for subclasses to implement.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapHelperBase extends RecyclerView.OnFlingListener {

    public RecyclerView recyclerView;

    // Snaps to the target once a scroll that moved the list has come to rest
    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                // Set by any non-zero scroll delta and cleared before snapping. The snap's own
                // smooth scroll sets it again, so at its idle snapToTarget runs once more and
                // scrolls only if the distance is still non-zero.
                public boolean snapped = false;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dx != 0 || dy != 0) {
                        snapped = true;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Reaching idle without movement, such as after a plain touch, does not
                    // trigger a snap.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && snapped) {
                        snapped = false;
                        snapToTarget();
                    }
                }
            };

    public void attachToRecyclerView(RecyclerView recyclerView) {

        // Nothing to do
        if (this.recyclerView == recyclerView) {
            return;
        }

        // Detach the scroll and fling listeners from the previous view
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }

        this.recyclerView = recyclerView;

        if (this.recyclerView != null) {

            // Only one OnFlingListener may be set
            if (recyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }

            this.recyclerView.addOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(this);

            // The scroller instance is not kept
            new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());

            // Aligns the list as soon as it is attached, before any user scroll.
            snapToTarget();
        }
    }

    public void snapToTarget() {
        // Each missing piece (view, layout manager or target) ends the snap silently.
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }
        View snapView = findTargetView(layoutManager);

        if (snapView == null) {
            return;
        }

        int[] snapDistance = calculateDistanceToTarget(layoutManager, snapView);

        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            // Integer.MIN_VALUE is RecyclerView's undefined-duration value, so the duration comes
            // from the distance; null keeps the default interpolator.
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1], null, Integer.MIN_VALUE);
        }
    }

    /**
     * Returns {dx, dy} in pixels to scroll so the target lands in place; {0, 0} means it is
     * already aligned.
     */
    public abstract int[] calculateDistanceToTarget(
            RecyclerView.LayoutManager layoutManager,
            View targetView
                                                      );

    /**
     * Returns null when there is nothing to snap to.
     */
    public abstract View findTargetView(RecyclerView.LayoutManager layoutManager);
}

/*
 * Container for puzzle element views that leaves child positioning alone and offers queries over
 * its PuzzleElementView children in child order, ignoring any other child views.
 */
package org.ixdatec.postcards.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.PuzzleElementView;

public class GameLayout extends ViewGroup {

    public GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are not laid out here
    }

    public void removeAllElements() {
        // getElements returns a new list, so removing views while looping does not disturb the
        // loop.
        for (PuzzleElementView e : getElements()) {
            removeView(e);
        }
    }

    /**
     * Returns the first element in child order that is visible and not completed, or null when
     * there is none.
     */
    public PuzzleElementView getActiveElement() {
        for (PuzzleElementView e : getElements()) {
            if (e.getVisibility() == View.VISIBLE && !e.isCompleted()) {
                return e;
            }
        }

        return null;
    }

    public List<PuzzleElementView> getElements() {
        ArrayList<PuzzleElementView> result = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof PuzzleElementView) {
                result.add((PuzzleElementView) child);
            }
        }

        return result;
    }

    /**
     * Widest and tallest content sizes are taken independently, so the pair may come from two
     * different elements; with no elements the result is {0, 0}.
     */
    public int[] getMaxElementContentSize() {
        int maxW = 0;
        int maxH = 0;

        for (PuzzleElementView e : getElements()) {
            if (maxW < e.getContentWidth()) {
                maxW = e.getContentWidth();
            }

            if (maxH < e.getContentHeight()) {
                maxH = e.getContentHeight();
            }
        }

        return new int[]{maxW, maxH};
    }
}

package org.ixdatec.postcards.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior that passes touch events through isTouchAllowed before the standard
 * handling.
 */
public class GameBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public GameBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean A(CoordinatorLayout parent, V child, MotionEvent event) {
        // Short-circuits: a refused event never reaches the base behavior.
        return isTouchAllowed(event) && super.A(parent, child, event);
    }

    @Override
    public boolean j(CoordinatorLayout parent, V child, MotionEvent event) {
        return isTouchAllowed(event) && super.j(parent, child, event);
    }

    public final boolean isTouchAllowed(MotionEvent event) {
        // Once the state equals STATE_DRAGGING, every event is accepted so a drag in progress can
        // continue.
        if (z == STATE_DRAGGING)
            return true;
        if (z == STATE_COLLAPSED && event.getRawY() > Integer.MIN_VALUE)
            return true;
        if (z == STATE_EXPANDED && event.getRawY() < Integer.MIN_VALUE)
            return true;
        if (event.getRawY() > Integer.MIN_VALUE && event.getRawY() < Integer.MIN_VALUE)
            return true;
        return false;
    }
}

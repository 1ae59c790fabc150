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

    /**
     * The sheet the last touch came for; its place on screen gives the bounds of isTouchAllowed.
     */
    private V sheet;

    public GameBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        sheet = child;
        // Short-circuits: a refused event never reaches the base behavior.
        return isTouchAllowed(event) && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        sheet = child;
        return isTouchAllowed(event) && super.onInterceptTouchEvent(parent, child, event);
    }

    /**
     * The bounds are the sheet's handle on screen: from the sheet's top edge down by the peek
     * height. A collapsed sheet takes touches below its top, an expanded one above its handle's
     * bottom, a sheet in any other state only on its handle.
     */
    public final boolean isTouchAllowed(MotionEvent event) {
        int handleTop = sheetTop();
        int handleBottom = handleTop + Math.max(getPeekHeight(), 0);
        // Once the state equals STATE_DRAGGING, every event is accepted so a drag in progress can
        // continue.
        if (getState() == STATE_DRAGGING)
            return true;
        if (getState() == STATE_COLLAPSED && event.getRawY() > handleTop)
            return true;
        if (getState() == STATE_EXPANDED && event.getRawY() < handleBottom)
            return true;
        if (event.getRawY() > handleTop && event.getRawY() < handleBottom)
            return true;
        return false;
    }

    /**
     * The sheet's top edge on screen, or 0 before any touch has come for a sheet.
     */
    private int sheetTop() {
        if (sheet == null) {
            return 0;
        }
        int[] location = new int[2];
        sheet.getLocationOnScreen(location);
        return location[1];
    }
}

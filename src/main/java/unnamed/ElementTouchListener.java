package unnamed;

import android.view.MotionEvent;

/**
 * Handles the touches on a puzzle piece.
 */
public interface ElementTouchListener {
    boolean onElementTouch(PuzzleElementView view, MotionEvent event);
}

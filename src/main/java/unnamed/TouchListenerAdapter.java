package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A piece view's touch listener that hands its touches to an ElementTouchListener.
 */
public final class TouchListenerAdapter implements View.OnTouchListener {
    private final ElementTouchListener listener;

    public TouchListenerAdapter(ElementTouchListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listener.onElementTouch((PuzzleElementView) view, event);
    }
}

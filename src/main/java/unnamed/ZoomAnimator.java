package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import org.ixdatec.postcards.ui.views.GameLayout;

/**
 * The state of a zoom animation of the piece layer: its animator and the matrices it runs between.
 */
public final class ZoomAnimator {
    public ValueAnimator animator;
    public Matrix startState;
    public Matrix endState;
    public GameLayout layout;

    public ZoomAnimator(GameLayout layout) {
        this.layout = layout;
    }
}

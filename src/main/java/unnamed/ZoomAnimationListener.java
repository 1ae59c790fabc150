package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.ixdatec.postcards.ui.views.BaseLayerGameView;

/**
 * Draws the zooming image through a hardware layer while its scale and translation animate, and
 * goes back to plain drawing when the animation ends or is cancelled.
 */
public class ZoomAnimationListener extends AnimatorListenerAdapter {
    private final BaseLayerGameView view;

    public ZoomAnimationListener(BaseLayerGameView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}

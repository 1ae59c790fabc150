/*
 * When an animation ends, sets the activity's overlay view to fully shown or removed, depending on
 * the visible flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.ixdatec.postcards.ui.activities.MainActivity;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    
    public final MainActivity activity;
    public final Boolean visible;
    
    
    public VisibilityAnimatorListener(MainActivity activity, Boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE, unlike INVISIBLE, also takes the overlay out of layout. The alpha set on the next
        // line matches the final state, 1 when shown and 0 when hidden.
        activity.binding.overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.binding.overlayView.setAlpha(visible ? 1.0f : 0.0f);
    }


}

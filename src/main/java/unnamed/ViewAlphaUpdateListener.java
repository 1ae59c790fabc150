/*
 * Animator listener that copies each animated float value to the holder's view as its alpha.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ViewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChipAnimationHolder holder;

    public ViewAlphaUpdateListener(ChipAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails.
        float alpha = (float) animation.getAnimatedValue();
        this.holder.view.setAlpha(alpha);
    }
}

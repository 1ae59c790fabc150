package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the congratulation animation when it ends.
 */
public final class LottieEndListener extends AnimatorListenerAdapter {
    private final PuzzleGameFragment fragment;

    public LottieEndListener(PuzzleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.binding != null) {
            fragment.binding.congratulation.setVisibility(View.GONE);
        }
    }
}

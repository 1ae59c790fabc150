/*
 * Animator listener that shows the puzzle screen's next button when its fill animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Shows the next button once its fill animation has run.
 */
public final class NextButtonAnimatorListener extends AnimatorListenerAdapter {
    private final PuzzleGameFragment fragment;

    public NextButtonAnimatorListener(PuzzleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the animation ends while the fragment's binding is null, nothing is shown.
        if (fragment.binding != null) {
            fragment.showNextPuzzleButton();
        }
    }
}

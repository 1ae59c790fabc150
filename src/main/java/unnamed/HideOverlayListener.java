package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the layer of pieces once it has faded out over the finished picture.
 */
public final class HideOverlayListener extends AnimatorListenerAdapter {
    private final PuzzleGameFragment fragment;

    public HideOverlayListener(PuzzleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.binding != null) {
            fragment.binding.gameLayout.setVisibility(View.GONE);
        }
    }
}

package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.ixdatec.postcards.ui.activities.MainActivity;

/**
 * Ends a fade-out: a view is hidden; for the main screen, its action button is hidden unless it
 * was shown again meanwhile.
 */
public class FadeOutListener extends AnimatorListenerAdapter {
    public final View view;
    public final MainActivity activity;

    public FadeOutListener(View view) {
        this.view = view;
        this.activity = null;
    }

    public FadeOutListener(MainActivity activity) {
        this.view = null;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view != null) {
            view.setVisibility(View.GONE);
        } else if (activity.actionButtonHiding) {
            activity.binding.actionButton.setVisibility(View.GONE);
        }
    }
}

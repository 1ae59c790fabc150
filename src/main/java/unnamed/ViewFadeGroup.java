package unnamed;

import android.view.View;

import java.util.List;

/**
 * Views that fade in and out together.
 */
public final class ViewFadeGroup {
    public final List<View> views;

    public ViewFadeGroup(List<View> views) {
        this.views = views;
    }

    /** Stops the view's running fade and drops its end listener. */
    public void prepare(View view) {
        view.animate().cancel();
        view.animate().setListener(null);
    }
}

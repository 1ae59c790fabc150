/*
 * Forwards the review prompt's callbacks to a Listener: rate goes to onPositiveTapped, and both
 * later and cancel go to onNegativeTapped. The dialog and which arguments are ignored, and the
 * signatures match DialogInterface's click and cancel listeners.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * The answers of the app review prompt: rate, or later (a cancel counts as later).
 */
public final class ReviewDialog {
    public interface Listener {
        void onPositiveTapped();

        void onNegativeTapped();
    }

    public final FragmentActivity activity;
    private final Listener listener;

    public ReviewDialog(FragmentActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onRateClicked(DialogInterface dialog, int which) {
        listener.onPositiveTapped();
    }

    public void onLaterClicked(DialogInterface dialog, int which) {
        listener.onNegativeTapped();
    }

    public void onCancel(DialogInterface dialog) {
        listener.onNegativeTapped();
    }
}

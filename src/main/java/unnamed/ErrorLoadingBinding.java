/*
 * Only keeps the view references given to its constructor; getRoot returns rootView for the caller
 * to attach.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of a page's loading error.
 */
public final class ErrorLoadingBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout errorLoading;
    public final TextView retry;
    public final TextView title;

    public ErrorLoadingBinding(ConstraintLayout rootView, ConstraintLayout errorLoading, TextView retry, TextView title) {
        this.rootView = rootView;
        this.errorLoading = errorLoading;
        this.retry = retry;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}

package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Shared animation curves.
 */
public final class Interpolators {
    /** A progress fill that slows down as it reaches its target. */
    public static final TimeInterpolator PROGRESS_INTERPOLATOR = new DecelerateInterpolator();

    /** Eases in and out, for back-and-forth pulses. */
    public static final TimeInterpolator SMOOTH_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private Interpolators() {
    }
}

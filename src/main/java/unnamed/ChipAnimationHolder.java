package unnamed;

import android.view.View;

/**
 * Holds the view whose alpha a ViewAlphaUpdateListener animates.
 */
public class ChipAnimationHolder {
    public final View view;

    public ChipAnimationHolder(View view) {
        this.view = view;
    }
}

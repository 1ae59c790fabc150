/*
 * Static helpers for ripple colors: sanitizeColor substitutes transparent for a null color and
 * warns on older platforms about a transparent default, and hasStateEnabledAndPressed tests a
 * drawable state set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleHelper {
    public static final String TAG = RippleHelper.class.getSimpleName();

    public static final boolean sourceAtInsetApiLevel = true;

    /**
     * State set used to look up the pressed color when checking whether the ripple shows while
     * pressed.
     */
    public static final int[] STATE_ENABLED_PRESSED = {
            android.R.attr.state_enabled, android.R.attr.state_pressed
    };

    /**
     * Returns the given ripple color, or a transparent color when none is given.
     */
    public static ColorStateList sanitizeColor(ColorStateList rippleColor) {
        if (rippleColor != null) {
            // Warns only on API 27 and below when the default color is fully transparent but the
            // enabled-pressed color is not; the color is returned unchanged either way.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && Color.alpha(rippleColor.getDefaultColor()) == 0
                    && Color.alpha(rippleColor.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(
                        TAG,
                        "Use a non-transparent color for the default color as it will be used "
                                + "to finish ripple animations.");
            }
            return rippleColor;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    public static boolean hasStateEnabledAndPressed(int[] stateSet) {
        boolean hasEnabled = false;
        boolean hasPressedOrFocusedOrHovered = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                hasEnabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasPressedOrFocusedOrHovered = true;
            }
        }

        // Pressed, focused or hovered each count: {enabled, hovered} gives true, and {pressed}
        // alone gives false.
        return hasEnabled && hasPressedOrFocusedOrHovered;
    }
}

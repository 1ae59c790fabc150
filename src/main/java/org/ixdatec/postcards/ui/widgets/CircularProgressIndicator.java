/*
 * Image view that shows a spinning ProgressDrawable on a game-progress background.
 * setupProgressDrawable must run first: until then getDrawable returns null and startSpinning and
 * stopSpinning do nothing.
 */
package org.ixdatec.postcards.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.ixdatec.postcards.R;

import unnamed.AppUtils;
import androidx.core.content.ContextCompat;
import unnamed.ProgressDrawable;

public class CircularProgressIndicator extends AppCompatImageView {
    public ProgressDrawable progressDrawable;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the drawable with a 4 dp stroke and the game progress color, shows it as the image
     * and sets the background. Calling it again replaces the drawable.
     */
    public void setupProgressDrawable() {
        progressDrawable = new ProgressDrawable(getContext());
        // Stroke width
        float strokeWidth = AppUtils.dpToPx(4.0F);
        progressDrawable.setStrokeWidth(strokeWidth);
        progressDrawable.invalidateSelf();
        // Progress colors
        progressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.game_progress));
        progressDrawable.invalidateSelf();
        setImageDrawable(progressDrawable);
        setBackground(getContext().getDrawable(R.drawable.background_game_progress));
    }

    /**
     * Returns the field rather than the view's own drawable, so it stays null until setup.
     */
    @Override
    public ProgressDrawable getDrawable() {
        return progressDrawable;
    }

    public void startSpinning() {
        if (progressDrawable != null) {
            progressDrawable.start();
        }
    }

    public void stopSpinning() {
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
    }
}

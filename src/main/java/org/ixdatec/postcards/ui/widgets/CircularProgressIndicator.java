package org.ixdatec.postcards.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.ixdatec.postcards.R;

import unnamed.AppUtils;
import unnamed.a8;
import unnamed.ze1;

/**
 * Image view that shows a spinning drawable; nothing is drawn until setupProgressDrawable has run.
 */
public class CircularProgressIndicator extends AppCompatImageView {
    public ze1 progressDrawable;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before startSpinning or stopSpinning do anything, since both ignore a null
     * drawable. Calling it again replaces the drawable with a new one.
     */
    public void setupProgressDrawable() {
        progressDrawable = new ze1(getContext());
        // Stroke width
        float strokeWidth = AppUtils.dpToPx(4.0F);
        ze1.a ring = progressDrawable.e;
        ring.h = strokeWidth;
        ring.b.setStrokeWidth(strokeWidth);
        progressDrawable.invalidateSelf();
        // Progress colors
        ze1.a colorRing = progressDrawable.e;
        colorRing.i = new int[] { a8.c(getContext(), R.color.game_progress) };
        colorRing.a(0);
        progressDrawable.e.a(0);
        progressDrawable.invalidateSelf();
        setImageDrawable(progressDrawable);
        setBackground(getContext().getDrawable(R.drawable.background_game_progress));
    }

    /**
     * Returns the stored drawable, which is null before setup.
     */
    @Override
    public ze1 getDrawable() {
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

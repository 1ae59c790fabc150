package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base of a puzzle piece view: injects it from its activity's component when it is built.
 */
public abstract class ScalableImageView extends AppCompatImageView {
    public ScalableImageView(Context context) {
        super(context);
        if (!isInEditMode()) {
            ViewComponents.build(this).injectPuzzleElementView((PuzzleElementView) this);
        }
    }
}

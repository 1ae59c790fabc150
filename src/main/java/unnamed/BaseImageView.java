package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.ixdatec.postcards.ui.views.BaseLayerGameView;

/**
 * Base of the game's image view: injects it from its activity's component when it is built.
 */
public abstract class BaseImageView extends AppCompatImageView {
    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            ViewComponents.build(this).injectBaseLayerGameView((BaseLayerGameView) this);
        }
    }
}

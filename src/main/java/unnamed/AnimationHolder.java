package unnamed;

import org.ixdatec.postcards.ui.widgets.CircularProgressIndicator;

/**
 * The views of a screen's loading animation.
 */
public final class AnimationHolder {
    public final CircularProgressIndicator progressView;

    public AnimationHolder(CircularProgressIndicator progressView) {
        this.progressView = progressView;
    }
}

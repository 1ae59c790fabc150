/*
 * Holds the views of the game screen, passed in through the constructor, so code can reach each
 * one by field instead of looking it up. Only the constructor sets the fields and none may change
 * afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import org.ixdatec.postcards.ui.views.BaseLayerGameView;
import org.ixdatec.postcards.ui.views.GameLayout;
import org.ixdatec.postcards.ui.views.SegmentPathView;
import org.ixdatec.postcards.ui.widgets.CircularProgressIndicator;

/**
 * The views of fragment_game.
 */
public final class GameBinding {
    /**
     * The layout root that getRoot returns.
     */
    public final ConstraintLayout rootView;
    public final AppCompatImageView background;
    public final LottieAnimationView congratulation;
    public final TextView debug;
    /**
     * The views of the error-loading layout, reached through their own binding object rather than
     * as single views.
     */
    public final ErrorLoadingBinding errorBinding;
    public final GameLayout gameLayout;
    public final BaseLayerGameView image;
    public final AppCompatButton nextButton;
    public final View overlay;
    public final CircularProgressIndicator progressIndicator;
    /**
     * This is a second ConstraintLayout, kept apart from rootView. getRoot does not return it.
     */
    public final ConstraintLayout root;
    public final AppCompatImageButton saveButton;
    public final SegmentPathView segmentPathView;
    public final AppCompatImageButton shareButton;
    public final LottieAnimationView slideRightHelper;
    public final AppCompatButton unlockButton;

    /**
     * Stores each argument exactly as passed, with no null checks, so any view the caller passes
     * as null stays null in its field.
     */
    public GameBinding(ConstraintLayout rootView, AppCompatImageView background, LottieAnimationView congratulation,
                       TextView debug, ErrorLoadingBinding errorBinding, GameLayout gameLayout, BaseLayerGameView image,
                       AppCompatButton nextButton, View overlay, CircularProgressIndicator progressIndicator,
                       ConstraintLayout root, AppCompatImageButton saveButton, SegmentPathView segmentPathView,
                       AppCompatImageButton shareButton, LottieAnimationView slideRightHelper,
                       AppCompatButton unlockButton) {
        this.rootView = rootView;
        this.background = background;
        this.congratulation = congratulation;
        this.debug = debug;
        this.errorBinding = errorBinding;
        this.gameLayout = gameLayout;
        this.image = image;
        this.nextButton = nextButton;
        this.overlay = overlay;
        this.progressIndicator = progressIndicator;
        this.root = root;
        this.saveButton = saveButton;
        this.segmentPathView = segmentPathView;
        this.shareButton = shareButton;
        this.slideRightHelper = slideRightHelper;
        this.unlockButton = unlockButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}

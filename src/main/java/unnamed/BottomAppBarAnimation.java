/*
 * Runnable that, when run, asks the bottom app bar for the action menu's target horizontal offset
 * for the captured FAB alignment mode and attachment flag, then moves the menu view there.
 */
package unnamed;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Sets the action menu's horizontal translation as computed by the {@link BottomAppBar}.
 */
public class BottomAppBarAnimation implements Runnable {
    public final MenuBottomAppBar bottomAppBar;
    public final ActionMenuView actionMenuView;
    public final boolean fabAttached;
    public final int fabAlignmentMode;

    public BottomAppBarAnimation(MenuBottomAppBar bottomAppBar, ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    @Override
    public void run() {
        int menuTargetTranslation = this.bottomAppBar.getActionMenuViewTranslationX(this.actionMenuView, this.fabAlignmentMode, this.fabAttached);
        // The bar returns whole pixels, and the int is widened to float for setTranslationX.
        actionMenuView.setTranslationX((float) menuTargetTranslation);
    }
}

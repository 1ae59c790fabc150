package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * A BottomAppBar that lets others ask where its action menu goes for a FAB alignment mode.
 */
public class MenuBottomAppBar extends BottomAppBar {

    public MenuBottomAppBar(Context context) {
        super(context);
    }

    public MenuBottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getActionMenuViewTranslationX(ActionMenuView actionMenuView, int fabAlignmentMode,
                                             boolean fabAttached) {
        return super.getActionMenuViewTranslationX(actionMenuView, fabAlignmentMode, fabAttached);
    }
}

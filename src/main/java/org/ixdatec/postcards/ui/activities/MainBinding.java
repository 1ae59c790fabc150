/*
 * Holds typed references to activity_main's views, each looked up once from its root.
 */
package org.ixdatec.postcards.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.ui.views.GameSessionProgressIndicator;

/**
 * The views of activity_main.
 */
public final class MainBinding {
    public final FrameLayout root;
    public final ViewPager2 pager;
    public final GameSessionProgressIndicator sessionProgress;
    public final Button actionButton;
    public final View settingsButton;
    public final View overlayView;

    /**
     * The root must be a FrameLayout or the cast throws. A missing id leaves its field null and
     * fails only at first use.
     */
    public MainBinding(View root) {
        this.root = (FrameLayout) root;
        pager = root.findViewById(R.id.pager);
        sessionProgress = root.findViewById(R.id.session_progress);
        actionButton = root.findViewById(R.id.action_button);
        settingsButton = root.findViewById(R.id.settings_button);
        overlayView = root.findViewById(R.id.overlay_view);
    }
}

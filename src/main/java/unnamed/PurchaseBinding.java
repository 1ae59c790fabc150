/*
 * Holds the views of the purchase screen, one per final field, each set once by the constructor
 * and never reassigned. Code that shows or wires the screen reads these fields rather than
 * searching the view tree again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

/**
 * The views of R.layout.fragment_purchase, looked up by PurchaseFragment.
 */
public final class PurchaseBinding {
    /**
     * A ScrollView is the root, so the screen's content can scroll when it is taller than the
     * space it gets.
     */
    public final ScrollView rootView;
    public final TextView actionRecover;
    /**
     * The two barriers and the guideline are ConstraintLayout helpers: they position other views
     * and draw nothing themselves.
     */
    public final Barrier barrierPlusEnd;
    public final Barrier barrierPlusStart;
    public final AppCompatImageButton buttonClose;
    public final AppCompatButton buttonMonth;
    public final AppCompatButton buttonYear;
    public final TextView description;
    public final Guideline guideline45;
    public final ImageView imageUnlock;
    public final LinearLayout linearLayout;
    public final ImageView logo;
    /**
     * Three separate text views, numbered as they stand, so each line can be set on its own.
     */
    public final TextView textPlus1;
    public final TextView textPlus2;
    public final TextView textPlus3;
    public final TextView title;
    public final LinearLayout unlockLayout;

    /**
     * Takes seventeen views, in the same order as the fields. Nothing is checked for null here, so
     * a missing view only fails later, when code uses its field.
     */
    public PurchaseBinding(ScrollView rootView, TextView actionRecover, Barrier barrierPlusEnd,
                           Barrier barrierPlusStart, AppCompatImageButton buttonClose,
                           AppCompatButton buttonMonth, AppCompatButton buttonYear, TextView description,
                           Guideline guideline45, ImageView imageUnlock, LinearLayout linearLayout,
                           ImageView logo, TextView textPlus1, TextView textPlus2, TextView textPlus3,
                           TextView title, LinearLayout unlockLayout) {
        this.rootView = rootView;
        this.actionRecover = actionRecover;
        this.barrierPlusEnd = barrierPlusEnd;
        this.barrierPlusStart = barrierPlusStart;
        this.buttonClose = buttonClose;
        this.buttonMonth = buttonMonth;
        this.buttonYear = buttonYear;
        this.description = description;
        this.guideline45 = guideline45;
        this.imageUnlock = imageUnlock;
        this.linearLayout = linearLayout;
        this.logo = logo;
        this.textPlus1 = textPlus1;
        this.textPlus2 = textPlus2;
        this.textPlus3 = textPlus3;
        this.title = title;
        this.unlockLayout = unlockLayout;
    }
}

/*
 * Robolectric tests, run under a Material Components light theme, for shape, animation, ripple,
 * bottom-app-bar, calendar-paging and dropdown helpers, and for the app's GameBottomSheetBehavior.
 * Most tests build a real view, animate it or lay it out by hand, then read back translation,
 * alpha, the current month or checked state. The sheet tests place a 300-pixel sheet with a
 * 100-pixel peek in a CoordinatorLayout and idle the main looper so layout runs. They then ask the
 * behavior whether a touch at a given offset from the sheet's top is allowed.
 */
package unnamed;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Checkable;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.ShapePath;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ixdatec.postcards.ui.widgets.GameBottomSheetBehavior;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copies of Material internals and the app's bottom sheet behaviour. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCopiesTest {
    /**
     * TextInputLayout and the other Material widgets need a Material Components theme, hence the
     * themed wrapper around the application.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light);

    @Test
    public void cutCornerRunsFromTheEdgeToTheOtherEdge() {
        ShapePath path = new ShapePath();
        // For the arguments 90, 1 and 10, the path must start at y 10 and end at (10, 0).
        new ArcPathSegment().getCornerPath(path, 90f, 1f, 10f);
        assertEquals(10f, path.startY, 0.01f);
        assertEquals(10f, path.endX, 0.01f);
        assertEquals(0f, path.endY, 0.01f);
    }

    @Test
    public void alphaEvaluatorSnapsSmallValuesToZero() {
        FloatTypeEvaluator evaluator = new FloatTypeEvaluator(new AnimatorConfig());
        // Going 0.95 of the way from 1 to 0 gives about 0.05, which the evaluator snaps to exactly
        // 0. Going 0.5 of the way from 0 to 1 stays 0.5.
        assertEquals(0f, evaluator.evaluate(0.95f, 1f, 0f));
        assertEquals(0.5f, evaluator.evaluate(0.5f, 0f, 1f));
    }

    @Test
    public void alphaListenerMovesTheViewAlpha() {
        View view = new View(context);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ViewAlphaUpdateListener(new ChipAnimationHolder(view)));
        // A null interpolator makes the animator linear, so fraction 0.25 gives the value 0.25,
        // which the listener writes to the view's alpha.
        animator.setInterpolator(null);
        animator.setCurrentFraction(0.25f);
        assertEquals(0.25f, view.getAlpha(), 0.001f);
    }

    @Test
    public void rippleColorAndStates() {
        // A null color list becomes transparent. The enabled-and-pressed check needs both states;
        // enabled alone fails.
        assertEquals(Color.TRANSPARENT, RippleHelper.sanitizeColor(null).getDefaultColor());
        assertTrue(RippleHelper.hasStateEnabledAndPressed(RippleHelper.STATE_ENABLED_PRESSED));
        assertFalse(RippleHelper.hasStateEnabledAndPressed(new int[] {android.R.attr.state_enabled}));
    }

    @Test
    public void menuMovesToTheBarStartForAnAttachedEndFab() {
        MenuBottomAppBar bar = new MenuBottomAppBar(context);
        ActionMenuView menu = new ActionMenuView(context);
        // The menu is laid out with its left edge at 300. Running the animation for an attached,
        // end-aligned FAB must translate it by -300, to x 0.
        menu.layout(300, 0, 400, 50);
        new BottomAppBarAnimation(bar, menu, BottomAppBar.FAB_ALIGNMENT_MODE_END, true).run();
        assertEquals(-300f, menu.getTranslationX(), 0f);
    }

    @Test
    public void previousMonthButtonGoesBackOnePage() {
        RecyclerView months = new RecyclerView(context);
        months.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds twelve month pages starting from January 2024.
        CalendarAdapter adapter = new CalendarAdapter(new GregorianCalendar(2024, Calendar.JANUARY, 1), 12);
        months.setAdapter(adapter);
        MonthCalendar calendar = new MonthCalendar(months);
        CalendarPreviousClickListener previous = new CalendarPreviousClickListener(calendar, adapter);
        layout(months);
        // On the first page, a previous click leaves current unset.
        previous.onClick(months);
        assertNull(calendar.current);
        calendar.setCurrentMonth(adapter.getPageMonth(3));
        layout(months);
        // From the page at index 3, one step back must land on March.
        previous.onClick(months);
        assertEquals(Calendar.MARCH, calendar.current.get(Calendar.MONTH));
    }

    /**
     * Measures exactly 100x100 and lays the view out, so the RecyclerView has a size before each
     * click.
     */
    private static void layout(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 100, 100);
    }

    @Test
    public void dismissedDropdownIsMarkedAndItsArrowCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextInputLayout layout = new TextInputLayout(context);
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        AutoCompleteTextView text = new AutoCompleteTextView(context);
        text.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[] {"a"}));
        layout.addView(text);
        activity.setContentView(layout);
        DropdownController controller = new DropdownController(layout);
        text.setOnDismissListener(new DropdownDismissListener(controller));
        // The controller is marked expanded before the dropdown is shown. Dismissing must then
        // record the dismissal with a positive time and uncheck the end icon.
        DropdownController.setExpanded(controller, true);
        text.showDropDown();
        text.dismissDropDown();
        assertTrue(controller.dismissed && controller.dismissTime > 0);
        assertFalse(((Checkable) layout.findViewById(R.id.text_input_end_icon)).isChecked());
    }

    @Test
    public void sheetTakesTouchesOnItsVisiblePartOrHandle() {
        View collapsed = sheet(BottomSheetBehavior.STATE_COLLAPSED);
        // Offsets are measured from the sheet's top on screen. Collapsed, 150 below the top is
        // allowed and 50 above it is refused; expanded, 50 below is allowed but 150 below is not.
        assertTrue(touch(collapsed, 150));
        assertFalse(touch(collapsed, -50));
        View expanded = sheet(BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(touch(expanded, 50));
        assertFalse(touch(expanded, 150));
    }

    private View sheet(int state) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameBottomSheetBehavior<View> behavior = new GameBottomSheetBehavior<>(context, null);
        behavior.setPeekHeight(100);
        behavior.setState(state);
        CoordinatorLayout parent = new CoordinatorLayout(context);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, 300);
        params.setBehavior(behavior);
        View sheet = new View(context);
        parent.addView(sheet, params);
        activity.setContentView(parent);
        // Idling the main looper lets the pending layout pass run before the sheet's position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private static boolean touch(View sheet, int dy) {
        int[] location = new int[2];
        sheet.getLocationOnScreen(location);
        // A down event at x 10, dy pixels below the sheet's top on screen.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, location[1] + dy, 0);
        GameBottomSheetBehavior<View> behavior = (GameBottomSheetBehavior<View>) BottomSheetBehavior.from(sheet);
        // The down event goes through onInterceptTouchEvent first; only then is isTouchAllowed
        // asked about the same event.
        behavior.onInterceptTouchEvent((CoordinatorLayout) sheet.getParent(), sheet, event);
        return behavior.isTouchAllowed(event);
    }
}

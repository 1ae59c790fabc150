/*
 * Click handler that steps the calendar back one page, measured from the last visible item rather
 * than the first.
 */
package unnamed;

import android.view.View;

public class CalendarPreviousClickListener implements View.OnClickListener {
    public final MonthCalendar calendar;
    public final CalendarAdapter adapter;

    public CalendarPreviousClickListener(MonthCalendar calendar, CalendarAdapter adapter) {
        this.calendar = calendar;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Example: if position 5 is last visible, page 4's month is selected; if position 0 is
        // last visible, this gives -1 and nothing happens.
        int previousVisiblePosition = calendar.getLayoutManager().findLastVisibleItemPosition() - 1;
        if (previousVisiblePosition >= 0) {
            calendar.setCurrentMonth(this.adapter.getPageMonth(previousVisiblePosition));
        }

    }
}

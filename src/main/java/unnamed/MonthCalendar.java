package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * A calendar paging through the months of a CalendarAdapter on a RecyclerView (the part of
 * Material's MaterialCalendar that its month buttons use; those members are package-private
 * there).
 */
public class MonthCalendar {
    public final RecyclerView months;
    public Calendar current;

    public MonthCalendar(RecyclerView months) {
        this.months = months;
    }

    public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) months.getLayoutManager();
    }

    /**
     * Makes the month current and scrolls its page into view.
     */
    public void setCurrentMonth(Calendar month) {
        current = month;
        months.scrollToPosition(((CalendarAdapter) months.getAdapter()).getPosition(month));
    }
}

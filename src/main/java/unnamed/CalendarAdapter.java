/*
 * RecyclerView adapter with count pages, one per month from start on. getPageMonth turns a
 * position into a month by adding months to a copy of start, and getPosition does the reverse.
 * Each page is a full-size TextView showing its month's name and year in the default locale.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

/**
 * One page per month from a first month on (Material's package-private MonthsPagerAdapter); a
 * page shows its month's name and year.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Calendar start;
    public final int count;

    public CalendarAdapter(Calendar start, int count) {
        this.start = start;
        this.count = count;
    }

    public Calendar getPageMonth(int position) {
        // Cloned so that adding months never changes start.
        Calendar month = (Calendar) start.clone();
        month.add(Calendar.MONTH, position);
        return month;
    }

    public int getPosition(Calendar month) {
        // Counts months across years. For example, a start in March (month 2) and a month in
        // January of the next year give 1*12 + 0 - 2 = 10. A month before start gives a negative
        // position, and no bound against count is applied.
        return (month.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + month.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView page = new TextView(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The next line formats this same Calendar twice: the full month name, then the year.
        Calendar month = getPageMonth(position);
        ((TextView) holder.itemView).setText(String.format(Locale.getDefault(), "%1$tB %1$tY", month));
    }
}

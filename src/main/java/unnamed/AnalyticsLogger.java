package unnamed;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;

/**
 * Analytics events of the purchase screen, sent to App Center Analytics.
 */
public class AnalyticsLogger {
    public final Context context;

    public AnalyticsLogger(Context context) {
        this.context = context;
    }

    public void logEvent(String name) {
        Analytics.trackEvent(name);
    }

    public void logYearlyTap() {
        logEvent("subscription_offer_1y_tapped");
    }

    public void logMonthlyTap() {
        logEvent("subscription_offer_1mo_tapped");
    }
}

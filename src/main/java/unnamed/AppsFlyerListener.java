/*
 * Handles AppsFlyer's attribution callbacks. Conversion data flagged as a first launch is queued
 * as an APP_FIRST_OPENED user event, while failures are only logged and app-open attribution is
 * ignored.
 */
package unnamed;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.services.UserEventIntentService;

/**
 * Receives AppsFlyer's install attribution: on the first launch it queues the conversion data as
 * the APP_FIRST_OPENED event's payload.
 */
public class AppsFlyerListener implements AppsFlyerConversionListener {
    public final Context context;

    public AppsFlyerListener(Context context) {
        // Keeps the application context, so the listener holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // A missing key or a non-Boolean value counts as false, so nothing is queued.
        if (Boolean.TRUE.equals(conversionData.get("is_first_launch"))) {
            UserEventIntentService.enqueueAppsFlyerEvent(context, UserEventType.APP_FIRST_OPENED, conversionData);
        }
    }

    @Override
    public void onConversionDataFail(String error) {
        // A failure is logged and nothing is queued.
        ErrorLogger.logMessage("AppsFlyer conversion data: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attribution) {
    }

    @Override
    public void onAttributionFailure(String error) {
        ErrorLogger.logMessage("AppsFlyer attribution: " + error);
    }
}

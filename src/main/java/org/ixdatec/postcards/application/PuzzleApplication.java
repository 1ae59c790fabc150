/*
 * Prepares app-wide services when the process starts and supplies WorkManager with its
 * configuration. onCreate runs a fixed sequence after the base class: App Center logging and an
 * RxJava error handler, then restoring a stored token, starting App Center, registering an
 * activity lifecycle tracker whose listener queues foreground and background events, and finally
 * analytics and AppsFlyer setup. The injected fields are read only after super.onCreate() returns.
 */
package org.ixdatec.postcards.application;

import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkerFactory;

import com.appsflyer.AppsFlyerLib;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import javax.inject.Inject;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.models.TokenModel;
import org.ixdatec.postcards.services.UserEventIntentService;

import unnamed.ActivityLifecycleTracker;
import unnamed.AnalyticsInitializer;
import unnamed.AppsFlyerListener;
import unnamed.BaseApplication;
import unnamed.ErrorLogger;
import unnamed.SessionCounter;
import unnamed.SessionListener;
import unnamed.TokenModelProvider;
import unnamed.TokenStorage;

public class PuzzleApplication extends BaseApplication
            implements Configuration.Provider {
    @Inject
    public TokenStorage sessionManager;
    @Inject
    public TokenModelProvider<TokenModel> tokenModelProvider;
    @Inject
    public SessionCounter activityTracker;
    @Inject
    public WorkerFactory workerFactory;
    public ActivityLifecycleTracker lifecycleCallbacks;

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Builds a new configuration on every call, so WorkManager creates workers through the
        // injected factory.
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCenter.setLogLevel(Log.VERBOSE);
        // Route unhandled errors to the logger and to App Center.
        RxJavaPlugins.setErrorHandler(error -> {
            ErrorLogger.log(error);
            Crashes.trackError(error);
        });

        TokenModel tokenModel = tokenModelProvider.get();
        // A null token from the provider leaves sessionManager as it is.
        if (tokenModel != null)
            sessionManager.setToken(tokenModel);

        String secret = getString(R.string.appcenter_key);
        Class[] services = new Class[] {Analytics.class, Crashes.class, Distribute.class};
        // A null or empty key only logs an error and starts no App Center services, and startup
        // still carries on.
        AppCenter.start(this, secret, services);

        // Kept in a field so that the listener below can be added to its list after registration.
        lifecycleCallbacks = new ActivityLifecycleTracker(activityTracker);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        SessionListener listener = fromBackground -> {
            // true means the app came back to the foreground and false that it went to the
            // background; either event is queued with no puzzle attached, using the application
            // context.
            UserEventType eventType = fromBackground
                    ? UserEventType.APP_RETURNED_FROM_BACKGROUND : UserEventType.APP_WENT_TO_BACKGROUND;
            UserEventIntentService.enqueueEventWithoutPuzzle(getApplicationContext(), eventType);
        };
        lifecycleCallbacks.listeners.add(listener);
        AnalyticsInitializer.init(this);
        // Any Throwable from AppsFlyer init or start is only logged, so onCreate still completes.
        try {
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerListener(this), this);
            AppsFlyerLib.getInstance().start(this);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}

/*
 * Counts started activities to tell foreground from background. The 0 to 1 change marks the app
 * foreground and starts a session, and the 1 to 0 change marks it background. Listeners hear true
 * on a return from background and false on every move to background, but nothing on the first
 * start. Android starts the next activity before stopping the previous one, so moving between
 * activities never drops the count to 0.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's started activities: the app is in the foreground while one is started. Each
 * time it comes to the foreground a session starts; the listeners hear of every change after the
 * first start.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final SessionCounter sessionCounter;
    public final List<SessionListener> listeners = new ArrayList<>();
    /**
     * Volatile so threads other than the one running the callbacks read the latest value.
     */
    public volatile boolean inForeground;

    private int startedActivities;
    private boolean wasInBackground;

    public ActivityLifecycleTracker(SessionCounter sessionCounter) {
        this.sessionCounter = sessionCounter;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the first started activity starts a
        // session.
        if (startedActivities++ == 0) {
            inForeground = true;
            sessionCounter.startSession();
            // Only set once the app has gone to the background, so the very first start notifies
            // nobody.
            if (wasInBackground) {
                notifyListeners(true);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps an unmatched stop from taking the count below 0.
        if (startedActivities > 0 && --startedActivities == 0) {
            inForeground = false;
            wasInBackground = true;
            notifyListeners(false);
        }
    }

    private void notifyListeners(boolean fromBackground) {
        // Iterates a copy, so a listener may add or remove listeners while being notified without
        // a ConcurrentModificationException.
        for (SessionListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(fromBackground);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package androidx.core.app;

import android.content.ComponentName;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: keeps the work that JobIntentService.enqueueWork hands to one service, which
 * Robolectric's JobScheduler would drop, so that a test can run it through the service.
 */
public final class EnqueuedWork extends JobIntentService.WorkEnqueuer {
    public final List<Intent> intents = new CopyOnWriteArrayList<>();

    private EnqueuedWork(ComponentName service) {
        super(service);
    }

    @Override
    void enqueueWork(Intent work) {
        intents.add(work);
    }

    public static EnqueuedWork capture(ComponentName service) {
        EnqueuedWork work = new EnqueuedWork(service);
        synchronized (JobIntentService.sLock) {
            JobIntentService.sClassWorkEnqueuer.put(service, work);
        }
        return work;
    }

    public void release() {
        synchronized (JobIntentService.sLock) {
            JobIntentService.sClassWorkEnqueuer.remove(mComponentName);
        }
    }
}

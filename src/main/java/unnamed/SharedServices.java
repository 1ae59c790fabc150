/*
 * Holds the clocks, scheduler and uploader of a transport runtime, reached through a process-wide
 * component. init must run with a Context before getInstance, which otherwise throws. The
 * component is created under a lock and published through a volatile field.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedServices implements AppComponent {

    public final Clock eventClock;
    public final Clock uptimeClock;
    public final Scheduler scheduler;
    public final Uploader uploader;

    @Inject
    public SharedServices(Clock eventClock, Clock uptimeClock, Scheduler scheduler, Uploader uploader, WorkInitializer initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        // Construction schedules work as a side effect, so building the instance triggers
        // ensureContextsScheduled.
        initializer.ensureContextsScheduled();
    }

    public static volatile TransportRuntimeBase component;

  public static void init(Context context) {
    // Double-checked: the unlocked read skips the lock once set, and the read inside the lock
    // stops two threads each creating a component.
    if (component == null) {
      synchronized (SharedServices.class) {
        if (component == null) {
          if (context == null) {
            throw new NullPointerException();
          }
          if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
          }
          component =
              new TransportRuntimeComponent(context, null);
        }
      }
    }
  }


  public static SharedServices getInstance() {
    // Reads the volatile field once so the null check and the cast use the same reference.
    final TransportRuntimeBase localRef = component;
    if (localRef == null) {
      throw new IllegalStateException("Not initialized!");
    } else {
        TransportRuntimeComponent res = (TransportRuntimeComponent) localRef;
        SharedServices sameright = res.transportRuntimeProvider.get();
        return sameright;
    }
  }
}

/*
 * Builds the dependency component lazily, at most once per service instance, and uses it in
 * onCreate to inject the service's fields before JobIntentService's own setup runs.
 */
package unnamed;

import androidx.core.app.JobIntentService;

import org.ixdatec.postcards.services.UserEventIntentService;

public abstract class BaseInjectedService extends JobIntentService implements GeneratedComponent {
    
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    
    public boolean injected = false;
    
    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field allows a lock-free read once the manager is
        // set, and the second check under componentLock stops two threads from each creating a
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        
        return componentManager.generatedComponent();
    }
    
    @Override
    public void onCreate() {
        // The flag keeps a repeated onCreate call from injecting a second time.
        if (!injected) {
            injected = true;
            ((ServiceInjector) generatedComponent()).injectUserEventIntentService((UserEventIntentService) this);
        }
        
        super.onCreate();
    }
}

/*
 * Gives a push service its ServiceInjector through a lazily made ComponentManager, created under
 * componentLock with double-checked locking. On the first onCreate it injects the service as a
 * MessagingService, before FirebaseMessagingService's onCreate runs.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.ixdatec.postcards.services.MessagingService;

/**
 * Base of the push service: injects it from its service component before its onCreate.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService implements GeneratedComponent {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        // The manager builds the service component from the application's component on first use
        // and keeps it for later calls.
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((ServiceInjector) generatedComponent()).injectMessagingService((MessagingService) this);
        }
        super.onCreate();
    }
}

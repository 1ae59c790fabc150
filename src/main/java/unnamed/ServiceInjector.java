/*
 * Declares field injection for the two service types, one method each; ServiceScopeBuilder.build
 * returns the implementation.
 */
package unnamed;

import org.ixdatec.postcards.services.MessagingService;
import org.ixdatec.postcards.services.UserEventIntentService;

/**
 * The component of one service.
 */
public abstract class ServiceInjector {
    public abstract void injectUserEventIntentService(UserEventIntentService userEventIntentService);

    public abstract void injectMessagingService(MessagingService messagingService);
}

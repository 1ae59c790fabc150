/*
 * Declares a hook that injects dependencies into an existing MessagingService instance.
 */
package unnamed;

import org.ixdatec.postcards.services.MessagingService;

public interface MessagingServiceMembersInjector {
    void injectMembers(MessagingService instance);
}

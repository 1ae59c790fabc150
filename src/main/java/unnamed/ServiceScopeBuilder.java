package unnamed;

import android.app.Service;

/**
 * Builds the component of a service.
 */
public interface ServiceScopeBuilder {
    ServiceScopeBuilder service(Service service);

    ServiceInjector build();
}

/*
 * Builds a service's ServiceInjector on first request from the application's ApplicationInjector,
 * passes the service to the builder, and keeps the result for later calls.
 */
package unnamed;

import android.app.Service;

/**
 * Builds a service's component from the application's.
 */
public final class ComponentManager {
    private final Service service;
    private ServiceInjector component;

    public ComponentManager(Service service) {
        this.service = service;
    }

    public Object generatedComponent() {
        if (component == null) {
            // The application must implement GeneratedComponent, or this cast throws.
            ApplicationInjector application =
                    (ApplicationInjector) ((GeneratedComponent) service.getApplication()).generatedComponent();
            component = application.serviceComponentBuilder().service(service).build();
        }
        return component;
    }
}

package unnamed;

/**
 * A binding listener that holds the service locator it was constructed with.
 */
public class ServiceBinder implements ComponentBinder.BindingListener {

    public final ServiceLocator locator;

    public ServiceBinder(ComponentBinder binder, ServiceLocator locator) {
        this.locator = locator;
    }

}

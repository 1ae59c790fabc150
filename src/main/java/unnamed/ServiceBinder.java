/*
 * Page controller binding listener that holds a service locator and declares no methods.
 */
package unnamed;

public class ServiceBinder implements PageController.BindingListener {

    public final ServiceLocator locator;

    public ServiceBinder(PageController binder, ServiceLocator locator) {
        this.locator = locator;
    }

}

/*
 * A javax.inject Provider that returns the same object, fixed at construction, from every get
 * call.
 */
package unnamed;

import javax.inject.Provider;

public final class InstanceFactory implements Provider {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    public Object get() {
        return instance;
    }
}

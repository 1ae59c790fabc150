package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;

public interface ContextualSerializerResolver {

    /**
     * Returns a serializer for the given property, resolved with prov.
     */
    a20<?> createContextual(c20 prov, BeanProperty property);

}

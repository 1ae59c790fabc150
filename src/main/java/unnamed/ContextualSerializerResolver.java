/*
 * Declares a single hook that chooses a Jackson JsonSerializer from the SerializerProvider and the
 * BeanProperty being serialized.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

public interface ContextualSerializerResolver {

    JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property);

}

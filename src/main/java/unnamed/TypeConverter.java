/*
 * A converter from IN to OUT that also gives Jackson JavaType descriptions of both sides from a
 * TypeFactory.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public interface TypeConverter<IN, OUT> {

    OUT convert(IN value);

    JavaType getInputType(TypeFactory typeFactory);

    JavaType getOutputType(TypeFactory typeFactory);

    abstract class AbstractTypeConverter implements TypeConverter<Object, Object> {
    }
}

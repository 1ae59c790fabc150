/*
 * Writes Jackson type ids around serialized values. writeTypePrefix resolves a missing id through
 * idResolver, then either passes it to a generator with native type-id support or writes a wrapper
 * chosen by the inclusion style, and opens the value's object or array. writeTypeSuffix closes the
 * value first and then the wrapper the prefix recorded in wrapperWritten and include. Both calls
 * must be made on the same WritableTypeId.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

public abstract class TypeSerializerBase
    extends TypeSerializer
{
    public final TypeIdResolver idResolver;
    public final BeanProperty property;

    public TypeSerializerBase(TypeIdResolver idRes, BeanProperty property) {
        idResolver = idRes;
        this.property = property;
    }

    @Override
    public String getPropertyName() {
        // Always null, whatever the resolver or property.
        return null;
    }

    @Override
    public WritableTypeId writeTypePrefix(JsonGenerator g, WritableTypeId typeId) throws IOException
    {
        // A given forValueType is passed with the value so the resolver can use the declared type;
        // otherwise only the value is used.
        if (typeId.id == null) {
            typeId.id = (typeId.forValueType == null)
                ? idResolver.idFromValue(typeId.forValue)
                : idResolver.idFromValueAndType(typeId.forValue, typeId.forValueType);
        }
        Object id = typeId.id;
        final JsonToken valueShape = typeId.valueShape;
        if (g.canWriteTypeId()) {
            typeId.wrapperWritten = false;
            g.writeTypeId(id);
        } else {
            String idStr = (id instanceof String) ? (String) id : String.valueOf(id);
            typeId.wrapperWritten = true;

            WritableTypeId.Inclusion incl = typeId.include;
            // Property inclusion needs an object context; otherwise fall back to an array wrapper
            if (valueShape != JsonToken.START_OBJECT
                    && (incl == WritableTypeId.Inclusion.METADATA_PROPERTY
                        || incl == WritableTypeId.Inclusion.PAYLOAD_PROPERTY)) {
                // Example: a string value with METADATA_PROPERTY is written as ["id", value]. The
                // changed include is stored back so the suffix closes that array.
                incl = WritableTypeId.Inclusion.WRAPPER_ARRAY;
                typeId.include = incl;
            }

            switch (incl) {
                case WRAPPER_OBJECT:
                    g.writeStartObject();
                    g.writeFieldName(idStr);
                    break;
                case METADATA_PROPERTY:
                    g.writeStartObject(typeId.forValue);
                    g.writeStringField(typeId.asProperty, idStr);
                    // Returns early because the object has already been opened here. The shape
                    // step below would otherwise open a second object.
                    return typeId;
                case PAYLOAD_PROPERTY:
                // Neither writes anything before the value. PARENT_PROPERTY's id is written by the
                // suffix after the value closes.
                case PARENT_PROPERTY:
                    break;
                default:
                    g.writeStartArray();
                    g.writeString(idStr);
                    break;
            }
        }
        if (valueShape == JsonToken.START_OBJECT) {
            g.writeStartObject(typeId.forValue);
        } else if (valueShape == JsonToken.START_ARRAY) {
            g.writeStartArray();
        }
        return typeId;
    }

    @Override
    public WritableTypeId writeTypeSuffix(JsonGenerator g, WritableTypeId typeId) throws IOException
    {
        final JsonToken valueShape = typeId.valueShape;
        if (valueShape == JsonToken.START_OBJECT) {
            g.writeEndObject();
        } else if (valueShape == JsonToken.START_ARRAY) {
            g.writeEndArray();
        }
        // False when the generator wrote the id natively, in which case no wrapper needs closing.
        if (typeId.wrapperWritten) {
            switch (typeId.include) {
                case WRAPPER_ARRAY:
                    g.writeEndArray();
                    break;
                case PARENT_PROPERTY: {
                    // The id is written as a field in the enclosing object after the value itself
                    // has been written.
                    Object id = typeId.id;
                    String idStr = (id instanceof String) ? (String) id : String.valueOf(id);
                    g.writeStringField(typeId.asProperty, idStr);
                    break;
                }
                // METADATA_PROPERTY survives only with an object shape, and that object was
                // already closed by writeEndObject above.
                case METADATA_PROPERTY:
                case PAYLOAD_PROPERTY:
                    break;
                // WRAPPER_OBJECT ends here, closing the object opened around the id field.
                default:
                    g.writeEndObject();
                    break;
            }
        }
        return typeId;
    }
}

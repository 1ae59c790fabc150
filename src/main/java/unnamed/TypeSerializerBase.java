package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;

public abstract class TypeSerializerBase
    extends o40
{
    public final m40 idResolver;
    public final BeanProperty property;

    public TypeSerializerBase(m40 idRes, BeanProperty property) {
        idResolver = idRes;
        this.property = property;
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public WritableTypeId e(JsonGenerator g, WritableTypeId typeId)
    {
        // The id is resolved once and kept in typeId.c. The two-argument resolver is used only
        // when typeId.b is set.
        if (typeId.c == null) {
            typeId.c = (typeId.b == null)
                ? idResolver.c(typeId.a)
                : idResolver.a(typeId.a, typeId.b);
        }
        Object id = typeId.c;
        final JsonToken valueShape = typeId.f;
        // On this branch typeId.g stays false, so f closes only the value and writes no wrapper.
        if (g.h()) {
            typeId.g = false;
            g.m0(id);
        } else {
            String idStr = (id instanceof String) ? (String) id : String.valueOf(id);
            typeId.g = true;

            WritableTypeId.Inclusion incl = typeId.e;
            // Property inclusion needs an object context; otherwise fall back to an array wrapper
            if (valueShape != JsonToken.START_OBJECT
                    && (incl == WritableTypeId.Inclusion.METADATA_PROPERTY
                        || incl == WritableTypeId.Inclusion.PAYLOAD_PROPERTY)) {
                incl = WritableTypeId.Inclusion.WRAPPER_ARRAY;
                // Stored back so that f closes the same wrapper that is opened here.
                typeId.e = incl;
            }

            switch (incl) {
                case WRAPPER_OBJECT:
                    g.g0();
                    g.M(idStr);
                    break;
                // Returns early because h0 has already started the object that holds the id.
                // Falling through would start it a second time.
                case METADATA_PROPERTY:
                    g.h0(typeId.a);
                    g.l0(typeId.d, idStr);
                    return typeId;
                // Nothing is written before the value here. The PARENT_PROPERTY id is written in
                // f, after the value closes.
                case PAYLOAD_PROPERTY:
                case PARENT_PROPERTY:
                    break;
                default:
                    g.e0();
                    g.j0(idStr);
                    break;
            }
        }
        // The value itself is opened last, inside any wrapper opened above.
        if (valueShape == JsonToken.START_OBJECT) {
            g.h0(typeId.a);
        } else if (valueShape == JsonToken.START_ARRAY) {
            g.e0();
        }
        return typeId;
    }

    @Override
    public WritableTypeId f(JsonGenerator g, WritableTypeId typeId)
    {
        final JsonToken valueShape = typeId.f;
        // Closing runs in the reverse order of e: first the value, then the wrapper.
        if (valueShape == JsonToken.START_OBJECT) {
            g.K();
        } else if (valueShape == JsonToken.START_ARRAY) {
            g.J();
        }
        // Only set when e opened a wrapper or left a deferred id to write.
        if (typeId.g) {
            switch (typeId.e) {
                case WRAPPER_ARRAY:
                    g.J();
                    break;
                case PARENT_PROPERTY: {
                    Object id = typeId.c;
                    String idStr = (id instanceof String) ? (String) id : String.valueOf(id);
                    g.l0(typeId.d, idStr);
                    break;
                }
                case METADATA_PROPERTY:
                case PAYLOAD_PROPERTY:
                    break;
                // WRAPPER_OBJECT and any other inclusion close the object opened with g0 in e.
                default:
                    g.K();
                    break;
            }
        }
        return typeId;
    }
}

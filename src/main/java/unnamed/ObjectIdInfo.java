/*
 * Bundles the settings for writing an object identity: the id property name as a pre-serialized
 * Jackson string, the id generator, the target type, an optional serializer and the alwaysAsId
 * flag. The constructor stores them as given, and create builds one from a PropertyName.
 */
package unnamed;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.PropertyName;

public final class ObjectIdInfo {
	
	public final SerializableString name;
	
	public final ObjectIdGenerator<?> generator;
	
	public final boolean alwaysAsId;

	public final JavaType _type;
	
    public final JsonSerializer<Object> _serializer;
	
	public ObjectIdInfo(JavaType t, SerializableString n, ObjectIdGenerator<?> gen,
			JsonSerializer<?> ser, boolean alwaysAsId)
	{
		_type = t;
		name = n;
		generator = gen;
		// Unchecked cast, so callers can pass a serializer for any element type and it is stored
		// as JsonSerializer<Object>.
		_serializer = (JsonSerializer<Object>)ser;
		this.alwaysAsId = alwaysAsId;
	}
	
	/**
	 * A null prop, or one whose simple name is null, leaves name null.
	 */
	public static ObjectIdInfo create(JavaType type, PropertyName prop,
			ObjectIdGenerator<?> gen, boolean alwaysAsId)
	{
		String propName = (prop == null) ? null : prop.getSimpleName();
		SerializedString str = (propName == null) ? null : new SerializedString(propName);
		// create never supplies a serializer, so _serializer is null on every instance it returns.
		return new ObjectIdInfo(type, str, gen, null, alwaysAsId);
	}
}

/*
 * JUnit tests that exercise TypeSerializerBase, SuffixTransformer, ObjectIdInfo and JsonUtil
 * through a real ObjectMapper. Dog's annotations ask for a name type id wrapped around the value
 * and name Resolver as the builder. Resolver replaces Jackson's serializer with an anonymous
 * TypeSerializerBase subclass but keeps Jackson's id resolver. The other tests call the helpers
 * directly and compare the JSON text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.annotation.JsonTypeResolver;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.jsontype.impl.StdTypeResolverBuilder;

import java.io.StringWriter;
import java.util.Collection;

import org.junit.Test;

/** The Jackson copies, used through Jackson. */
public class JacksonCopiesTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
    @JsonTypeResolver(Resolver.class)
    @JsonTypeName("dog")
    public static class Dog {
        public String name = "Rex";
    }

    public static class Resolver extends StdTypeResolverBuilder {
        @Override
        public TypeSerializer buildTypeSerializer(SerializationConfig config, JavaType type,
                Collection<NamedType> subtypes) {
            // Jackson's own builder runs only to supply its TypeIdResolver, which gives Dog the id
            // "dog" from @JsonTypeName.
            TypeIdResolver ids = super.buildTypeSerializer(config, type, subtypes).getTypeIdResolver();
            // forProperty returns this same serializer for any property, and getTypeInclusion
            // reports WRAPPER_OBJECT to match the annotation.
            return new TypeSerializerBase(ids, null) {
                public TypeSerializer forProperty(BeanProperty prop) { return this; }
                public JsonTypeInfo.As getTypeInclusion() { return JsonTypeInfo.As.WRAPPER_OBJECT; }
                public TypeIdResolver getTypeIdResolver() { return idResolver; }
            };
        }
    }

    @Test
    public void typeIdIsWrittenAroundThePolymorphicValue() throws Exception {
        // Wrapper-object inclusion writes the id as the single key around the bean's own fields.
        assertEquals("{\"dog\":{\"name\":\"Rex\"}}", mapper.writeValueAsString(new Dog()));
    }

    @Test
    public void suffixIsAddedAndRemoved() {
        SuffixTransformer suffix = new SuffixTransformer("_x");
        assertEquals("id_x", suffix.transform("id"));
        assertEquals("id", suffix.reverse("id_x"));
        // reverse strips the suffix only when it is present, and returns null for a name without
        // it.
        assertNull(suffix.reverse("name"));
    }

    @Test
    public void objectIdIsWrittenUnderItsPropertyName() throws Exception {
        JavaType type = mapper.constructType(Integer.class);
        ObjectIdInfo info = ObjectIdInfo.create(type, new PropertyName("@id"),
                new ObjectIdGenerators.IntSequenceGenerator(), false);
        StringWriter out = new StringWriter();
        try (JsonGenerator g = mapper.getFactory().createGenerator(out)) {
            g.writeStartObject();
            g.writeFieldName(info.name);
            // A fresh IntSequenceGenerator's first id is 1, as the expected JSON shows.
            g.writeObject(info.generator.newForSerialization(null).generateId(this));
            g.writeEndObject();
        }
        assertEquals("{\"@id\":1}", out.toString());
        // A null property name leaves the name field null.
        assertNull(ObjectIdInfo.create(type, null, info.generator, false).name);
    }

    @Test
    public void jsonUtilParsesWritesAndThrowsUnwrapped() throws Exception {
        // Parsing and writing back drops the whitespace: {"a": [1, 2]} comes out as {"a":[1,2]}.
        assertEquals("{\"a\":[1,2]}", JsonUtil.toJson(JsonUtil.parse("{\"a\": [1, 2]}".getBytes("UTF-8"))));
        assertEquals("[2]", new String(JsonUtil.toBytes(new int[] {2}), "UTF-8"));
        // Malformed input surfaces as Jackson's JsonProcessingException itself, not wrapped in
        // another exception.
        assertThrows(JsonProcessingException.class, () -> JsonUtil.parse("{".getBytes("UTF-8")));
    }
}

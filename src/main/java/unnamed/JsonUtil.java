/*
 * Shared Jackson helpers built on one static JsonMapper: parse reads bytes into a JsonNode tree,
 * toJson writes a tree as a string through the shared writer, and toBytes serializes any object.
 * None of them declares checked Jackson exceptions; parse and toBytes rethrow them unchecked
 * through SneakyThrows, while toJson wraps them.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;

import lombok.SneakyThrows;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class JsonUtil {

    public static final JsonMapper mapper = new JsonMapper();

    public static final ObjectWriter writer = mapper.writer();

    static {
        // A pretty-printing writer is built here but never kept.
        mapper.writer().withDefaultPrettyPrinter();
    }

    // Bound to JsonNode, so parse only ever yields a JsonNode.
    public static final ObjectReader reader = mapper.readerFor(JsonNode.class);

    @SneakyThrows
    public static JsonNode parse(byte[] value) {
        return JsonUtil.reader.readValue(value);
    }

    public static String toJson(JsonNode value) {
        try {
            return JsonUtil.writer.writeValueAsString(value);
        } catch (IOException e) {
            // The IOException is kept as the cause of the unchecked wrapper.
            throw new RuntimeException(e);
        }
    }

    @SneakyThrows
    public static byte[] toBytes(Object value) {
        return mapper.writeValueAsBytes(value);
    }
}

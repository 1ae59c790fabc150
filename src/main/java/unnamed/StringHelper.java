package unnamed;

/**
 * String building shared by the toString methods: a builder started with a prefix, and a
 * builder finished with a value and a suffix.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String concat(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}

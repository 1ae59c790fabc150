package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the entries of a map of providers.
 */
public final class ProviderMapBuilder<K, V> {
    public final Map<K, V> contents;

    public ProviderMapBuilder(int size) {
        contents = new LinkedHashMap<>(size * 2);
    }
}

/*
 * A Jackson NameTransformer that appends a fixed suffix to names and strips it again in reverse.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.NameTransformer;

public final class SuffixTransformer extends NameTransformer {
    public final String suffix;
    
    public SuffixTransformer(String suffix) {
        this.suffix = suffix;
    }
    
    @Override
    public String transform(String name) {
        // With suffix "Dto", the name "user" becomes "userDto".
        return StringHelper.newBuilder(name)
               .append(suffix)
               .toString();
    }
    
    /**
     * With suffix "Dto", reverse("userDto") gives "user" and reverse("user") gives null.
     */
    @Override
    public String reverse(String transformed) {
        // Strips the suffix again; a name without it was not made by transform.
        return transformed.endsWith(suffix)
                ? transformed.substring(0, transformed.length() - suffix.length()) : null;
    }

    @Override
    public String toString() {
        // Renders as [SuffixTransformer('Dto')] for the suffix "Dto".
        return StringHelper.concat(StringHelper.newBuilder("[SuffixTransformer('"), suffix, "')]");
    }
}

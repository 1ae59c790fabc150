/*
 * Wraps one Object so that equality, hash code and text form all come from that value alone.
 */
package unnamed;

import java.util.Objects;

public final class DisplayCutoutCompat {
    public final Object value;
    
    public DisplayCutoutCompat(Object value) {
        this.value = value;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared instead of using instanceof, so only another
        // DisplayCutoutCompat can be equal.
        if (o == null || DisplayCutoutCompat.class != o.getClass()) return false;
        DisplayCutoutCompat that = (DisplayCutoutCompat) o;
        return Objects.equals(value, that.value);
    }
    
    @Override
    public int hashCode() {
        // A null value hashes to 0, which matches equals, where two null values are equal.
        return value == null ? 0 : value.hashCode();
    }
    
    @Override
    public String toString() {
        return StringHelper.newBuilder("DisplayCutoutCompat{")
               .append(value)
               .append("}").toString();
    }
}

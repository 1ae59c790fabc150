package unnamed;

/**
 * Number helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * 0 when a and b differ by at most tolerance, else the sign of a - b as Float.compare gives it:
     * (0.995, 1, 0.01) gives 0, (0.5, 1, 0.01) gives -1.
     */
    public static int compareWithTolerance(float a, float b, float tolerance) {
        if (Math.abs(a - b) <= tolerance) {
            return 0;
        }
        return Float.compare(a, b);
    }
}

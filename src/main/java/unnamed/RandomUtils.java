package unnamed;

import java.util.Random;

/**
 * Random numbers in ranges.
 */
public final class RandomUtils {
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /** From min (inclusive) to max (exclusive). */
    public static int randomIntInRange(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }

    /** From min to max; max below min gives min. */
    public static float randomFloatInRange(float min, float max) {
        return max <= min ? min : min + RANDOM.nextFloat() * (max - min);
    }
}

package unnamed;

import java.util.Arrays;

/**
 * The binary search ArraySet calls (androidx.collection's ContainerHelpers keeps it
 * package-private): the index of value among the first size entries of array, or the bitwise
 * complement of its insertion point.
 */
public final class ContainerHelpers {
    private ContainerHelpers() {
    }

    public static int binarySearch(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}

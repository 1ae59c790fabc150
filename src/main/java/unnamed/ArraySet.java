package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Set kept as two parallel arrays sorted by hash: hashes[i] is the hash of values[i], and null is
 * stored with hash 0. Slots at size and beyond are kept null.
 */
@SuppressWarnings("unchecked")
public final class ArraySet<E> implements Collection<E>, java.util.Set<E> {
    /**
     * Only arrays of exactly BASE_SIZE (4) or BASE_SIZE * 2 (8) slots are pooled for reuse.
     */
    private static final int BASE_SIZE = 4;
    /**
     * Each pool holds at most this many arrays; extra ones are left to the garbage collector.
     */
    private static final int CACHE_SIZE = 10;
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ARRAY = new Object[0];

    // Arrays used to cache small sets that have now been removed.
    public static Object[] arrayPool;
    /**
     * Each pool is a chain through freed value arrays: slot 0 holds the next array and slot 1
     * holds the matching hashes array. All access is under the ArraySet.class lock.
     */
    public static int arrayPoolSize;

    public static Object[] smallArrayPool;
    public static int smallArrayPoolSize;

    public int[] hashes;
    public Object[] values;
    public int size;

    public MapCollections<E, E> collectionView;

    /**
     * The caller must not touch the arrays afterwards. Only hash arrays of length 8 or 4 are kept,
     * and the value array must be at least that long, since slots 0 and 1 are overwritten.
     */
    public static void recycleArrays(
            int[] hashes, Object[] array, int size) {
        if (hashes.length == (BASE_SIZE * 2)) {
            // Recycle array to pool
            synchronized (ArraySet.class) {
                if (arrayPoolSize < CACHE_SIZE) {
                    array[0] = arrayPool; // store prev pool
                    array[1] = hashes; // store array
                    // Slots 0 and 1 were just overwritten, so clearing runs down only to 2. Slots
                    // at size and beyond are already null.
                    for (int i = size - 1; i >= 2; i--)
                        array[i] = null;

                    arrayPool = array;
                    arrayPoolSize++;
                }
            }
        } else if (hashes.length == BASE_SIZE) {
            // Recycle array to pool
            synchronized (ArraySet.class) {
                if (smallArrayPoolSize < CACHE_SIZE) {
                    array[0] = smallArrayPool; // store prev pool
                    array[1] = hashes; // store array
                    for (int i = size - 1; i >= 2; i--)
                        array[i] = null;

                    smallArrayPool = array;
                    smallArrayPoolSize++;
                }
            }
        }
    }

    /**
     * Create a new empty ArraySet. The default capacity of an array set is 0, and
     * will grow once items are added to it.
     */
    public ArraySet() {
        this(0);
    }

    /**
     * Create a new ArraySet with a given initial capacity.
     */
    public ArraySet(int capacity) {
        // A capacity of 0 shares the empty constants, so nothing is allocated until the first add.
        if (capacity == 0) {
            hashes = EMPTY_HASHES;
            values = EMPTY_ARRAY;
        } else {
            allocArrays(capacity);
        }
        size = 0;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public final void allocArrays(final int size) {
        if (size == (BASE_SIZE * 2)) {
            synchronized (ArraySet.class) {
                if (arrayPool != null) {
                    final Object[] array = arrayPool;
                    values = array;
                    arrayPool = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    // Clears the link slots so the reused array holds no pool references.
                    array[0] = array[1] = null;
                    arrayPoolSize--;
                    return;
                }
            }
        } else if (size == BASE_SIZE) {
            synchronized (ArraySet.class) {
                if (smallArrayPool != null) {
                    final Object[] array = smallArrayPool;
                    values = array;
                    smallArrayPool = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[0] = array[1] = null;
                    smallArrayPoolSize--;
                    return;
                }
            }
        }
        hashes = new int[size];
        values = new Object[size];
    }

    /**
     * Make the array set empty.  All storage is released.
     */
    @Override
    public void clear() {
        // An empty set already holds the shared empty arrays, which must not enter a pool.
        if (size != 0) {
            recycleArrays(hashes, values, size);
            hashes = EMPTY_HASHES;
            values = EMPTY_ARRAY;
            size = 0;
        }
    }

    /**
     * Check whether a value exists in the array set.
     *
     * @param key The value to search for.
     * @return Returns true if the value is contained in the set, else false.
     */
    @Override
    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    /**
     * Returns the index of a value in the set.
     *
     * @param key The value to search for.
     * @return Returns the index of the value if it exists, else a negative integer.
     */
    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOfValue(key, key.hashCode());
    }

    /**
     * Returns the index of key, or the bitwise complement of its insertion point. An empty set
     * gives ~0, which is -1, meaning insert at 0.
     */
    public final int indexOfValue(Object key, int hash) {
        final int N = size;
        if (N == 0) {
            return ~0;
        }
        int index = ContainerHelpers.binarySearch(hashes, N, hash);
        // No slot has this hash, so the negative value is passed back as the insertion point.
        if (index < 0) {
            return index;
        }
        if (key.equals(values[index])) {
            return index;
        }
        // Distinct values can share a hash, so the whole run of equal hashes is scanned forward,
        // then backward. On a miss, ~end inserts after the run. Example: hashes [3,5,5,7] with a
        // new hash-5 value give end 3 and return ~3, which is -4.
        int end;
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (key.equals(values[end])) return end;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(values[i])) return i;
        }
        return ~end;
    }

    /**
     * Same search as indexOfValue with hash 0. Non-null values whose hash is 0 share the run with
     * null.
     */
    public final int indexOfNull() {
        final int N = size;
        if (N == 0) {
            return ~0;
        }
        int index = ContainerHelpers.binarySearch(hashes, N, 0);
        if (index < 0) {
            return index;
        }
        if (null == values[index]) {
            return index;
        }
        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (null == values[end]) return end;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (null == values[i]) return i;
        }
        return ~end;
    }

    /**
     * Check whether the set is empty.
     *
     * @return Returns true if the set is empty (contains no items), else false.
     */
    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Adds the specified object to this set. The set is not modified if it
     * already contains the object.
     *
     * @param value the object to add.
     * @return {@code true} if this set is modified, {@code false} otherwise.
     */
    @Override
    public boolean add(E value) {
        final int hash;
        int index;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = indexOfValue(value, hash);
        }
        if (index >= 0) {
            return false;
        }

        // Decodes the insertion point from the complement.
        index = ~index;
        if (size >= hashes.length) {
            // Growth steps are 0→4, 4→8, then 1.5 times. Example: size 8 grows to 12, and 12 grows
            // to 18.
            final int n = size >= (BASE_SIZE * 2) ? (size + (size >> 1))
                    : (size >= BASE_SIZE ? (BASE_SIZE * 2) : BASE_SIZE);
            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(n);
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, values, 0, oarray.length);
            }
            // Recycling happens only after copying, because it overwrites slots 0 and 1 of the old
            // arrays.
            recycleArrays(ohashes, oarray, size);
        }
        if (index < size) {
            // Shifts the tail right by one so hashes stay sorted.
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(values, index, values, index + 1, size - index);
        }
        hashes[index] = hash;
        values[index] = value;
        size++;
        return true;
    }

    /**
     * Removes the specified object from this set.
     *
     * @param object the object to remove.
     * @return {@code true} if this set was modified, {@code false} otherwise.
     */
    @Override
    public boolean remove(Object object) {
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Remove the value at the given index.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value that was stored at this index.
     */
    public E removeAt(int index) {
        final Object old = values[index];
        // Removing the last element releases the arrays back to the pools.
        if (size <= 1) {
            // Now empty.
            recycleArrays(hashes, values, size);
            hashes = EMPTY_HASHES;
            values = EMPTY_ARRAY;
            size = 0;
        } else if (hashes.length > (BASE_SIZE * 2) && size < hashes.length / 3) {
            // Shrunk enough to reduce size of arrays.  We don't allow it to
            // shrink smaller than (BASE_SIZE*2) to avoid flapping between
            // that and BASE_SIZE.
            final int n = size > (BASE_SIZE * 2) ? (size + (size >> 1)) : (BASE_SIZE * 2);
            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(n);
            // size is decremented first, so size - index counts the elements after the removed
            // one.
            size--;
            if (index > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, index);
                System.arraycopy(oarray, 0, values, 0, index);
            }
            if (index < size) {
                System.arraycopy(ohashes, index + 1, hashes, index, size - index);
                System.arraycopy(oarray, index + 1, values, index, size - index);
            }
        } else {
            size--;
            if (index < size) {
                System.arraycopy(hashes, index + 1, hashes, index, size - index);
                System.arraycopy(values, index + 1, values, index, size - index);
            }
            // Clears the vacated slot, keeping slots at size and beyond null.
            values[size] = null;
        }
        return (E) old;
    }

    /**
     * Returns the number of values in this set.
     */
    @Override
    public int size() {
        return size;
    }

    //------------------------------------------------------------------------

    // Interop with traditional Java containers.  Not as efficient as using
    // specialized collection APIs.

    /**
     * Note: if you are only iterating over the elements you can
     * use {@link #iterator()} instead.
     */
    @Override
    public Object[] toArray() {
        Object[] result = new Object[size];
        System.arraycopy(values, 0, result, 0, size);
        return result;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        if (array.length < size) {
            @SuppressWarnings("unchecked") T[] newArray =
                    (T[]) Array.newInstance(array.getClass().getComponentType(), size);
            array = newArray;
        }
        System.arraycopy(values, 0, array, 0, size);
        // Per the Collection contract, a null follows the last element when the given array is
        // larger.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation returns false if the object is not a set, or
     * if the sets have different sizes.  Otherwise, for each value in this
     * set, it checks to make sure the value also exists in the other set.
     * If any value doesn't exist, the method returns false; otherwise, it
     * returns true.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof java.util.Set) {
            Set<?> set = (Set<?>) object;
            if (size != set.size()) {
                return false;
            }

            // Exceptions thrown by the other set's contains() count as not equal.
            try {
                for (int i = 0; i < size; i++) {
                    Object mine = values[i];
                    if (!set.contains(mine)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation sums the hash codes of the values.
     */
    @Override
    public int hashCode() {
        // The sum of the stored hashes, with null as 0, matches the Set hashCode contract as long
        // as element hashes do not change.
        final int[] hashes = this.hashes;
        int result = 0;
        for (int i = 0, s = size; i < s; i++) {
            result += hashes[i];
        }
        return result;
    }

    /**
     * Return a {@link Iterator} for all the values in the set.
     */
    @Override
    public Iterator<E> iterator() {
        // The collection view and its key set are created lazily.
        if (collectionView == null) {
            // The view is created once and reused by later calls.
            collectionView = new ArraySetCollections(this);
        }
        MapCollections<E, E> collections = collectionView;
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean changed = false;
        // Pre-sizes as if no element of collection is already present. Example: size 3 plus 5 new
        // elements allocates 8, which is a poolable size.
        final int insertedSize = collection.size() + size;
        if (hashes.length < insertedSize) {
            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(insertedSize);
            if (size > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, size);
                System.arraycopy(oarray, 0, values, 0, size);
            }
            recycleArrays(ohashes, oarray, size);
        }
        Iterator<? extends E> it = collection.iterator();
        while (it.hasNext()) {
            changed |= add(it.next());
        }
        return changed;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean changed = false;
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            changed |= remove(it.next());
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean changed = false;
        // Walks backwards so the shifts done by removeAt never move an unvisited element into the
        // current index.
        for (int i = size - 1; i >= 0; i--) {
            if (!collection.contains(values[i])) {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * This implementation composes a string by iterating over its values. If
     * this set contains itself as a value, the string "(this Set)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        // Fourteen characters per element is only an initial guess; the builder grows as needed.
        StringBuilder buffer = new StringBuilder(size * 14);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object value = values[i];
            // Printing the set itself as a value would recurse without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}

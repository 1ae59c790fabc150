/*
 * Supplies a key-set view over an indexed store whose subclass gives the size, the entry at a slot
 * and removal at a slot. The iterator walks the slots from 0 upward and can delete in place.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The key-set view ArraySet iterates through (androidx.collection's MapCollections keeps it
 * package-private): keySet is the view, made once; KeySet walks the slots by index and removes
 * in place.
 */
public abstract class MapCollections<K, V> {
    public KeySet keySet;

    protected abstract int colGetSize();

    protected abstract Object colGetEntry(int index);

    protected abstract void colRemoveAt(int index);

    public final class KeySet extends AbstractSet<K> {
        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Iterator<K> iterator() {
            return new Iterator<K>() {
                // The slot that the next call of next will read.
                int index;
                boolean canRemove;

                @Override
                public boolean hasNext() {
                    return index < colGetSize();
                }

                @SuppressWarnings("unchecked")
                @Override
                public K next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    canRemove = true;
                    return (K) colGetEntry(index++);
                }

                @Override
                public void remove() {
                    // A remove is allowed only once for each call of next.
                    if (!canRemove) {
                        throw new IllegalStateException();
                    }
                    // Stepping index back removes the slot just returned. The next read then looks
                    // at that same index, which holds the following entry if colRemoveAt shifts
                    // later entries down.
                    colRemoveAt(--index);
                    canRemove = false;
                }
            };
        }
    }
}

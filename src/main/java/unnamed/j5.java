package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The key-set view ArraySet iterates through (androidx.collection's MapCollections keeps it
 * package-private): b is the view, made once; c walks the slots by index and removes in place.
 */
public abstract class j5<K, V> {
    public c b;

    protected abstract int colGetSize();

    protected abstract Object colGetEntry(int index);

    protected abstract void colRemoveAt(int index);

    public final class c extends AbstractSet<K> {
        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Iterator<K> iterator() {
            return new Iterator<K>() {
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
                    if (!canRemove) {
                        throw new IllegalStateException();
                    }
                    colRemoveAt(--index);
                    canRemove = false;
                }
            };
        }
    }
}

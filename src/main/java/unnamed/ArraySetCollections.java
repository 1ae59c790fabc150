package unnamed;

/**
 * The views of one ArraySet: its slots read and removed through the set itself.
 */
public final class ArraySetCollections<E> extends MapCollections<E, E> {
    private final ArraySet<E> set;

    public ArraySetCollections(ArraySet<E> set) {
        this.set = set;
    }

    @Override
    protected int colGetSize() {
        return set.size;
    }

    @Override
    protected Object colGetEntry(int index) {
        return set.values[index];
    }

    @Override
    protected void colRemoveAt(int index) {
        set.removeAt(index);
    }
}

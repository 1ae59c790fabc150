package unnamed;

/**
 * The views of one ArraySet: its slots read and removed through the set itself.
 */
public final class e5<E> extends j5<E, E> {
    private final ArraySet<E> set;

    public e5(ArraySet<E> set) {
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

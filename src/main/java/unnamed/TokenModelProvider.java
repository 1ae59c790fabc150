package unnamed;

/**
 * Gives the saved session, or null when there is none.
 */
public interface TokenModelProvider<T> {
    T get();
}

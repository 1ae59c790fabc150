package unnamed;

/**
 * The saved session: read at start, written on sign-in and on every token refresh.
 */
public interface TokenCache<T> extends TokenModelProvider<T> {
    void saveSession(T session);
}

package unnamed;

/**
 * Marks SharedServices as the transport's internal entry point (the library's package-private
 * TransportInternal).
 */
public interface AppComponent {
}

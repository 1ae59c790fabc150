package unnamed;

/**
 * Base of the datatransport runtime component, which the library keeps package-private as
 * TransportRuntimeComponent; SharedServices holds the built component under this type.
 */
public abstract class TransportRuntimeBase {
}

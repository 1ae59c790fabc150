package unnamed;

/**
 * Second parameter of the TransportRuntimeComponent constructor, the marker class Dagger
 * generates beside a component; never instantiated, callers pass null.
 */
public final class TransportRuntimeComponentBuilder {
    private TransportRuntimeComponentBuilder() {
    }
}

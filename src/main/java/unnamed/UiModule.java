package unnamed;

/**
 * A module of the component that provides nothing by itself: the component builds its
 * objects inline.
 */
public final class UiModule {
}

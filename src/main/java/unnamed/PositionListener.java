package unnamed;

/**
 * Told by BaseLayerGameView when its zoomed content moves, so the pieces can follow it.
 */
public interface PositionListener {
    /** The content was panned by a drag or a fling. */
    void onZoomChanged();

    /** The zoom animation reached progress, from 0 to 1. */
    void onProgress(float progress);
}

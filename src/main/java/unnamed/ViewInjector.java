/*
 * Abstract view component with one injection entry point each for a PuzzleElementView and a
 * BaseLayerGameView.
 */
package unnamed;

import org.ixdatec.postcards.ui.views.BaseLayerGameView;

/**
 * The component of one view.
 */
public abstract class ViewInjector {
    public abstract void injectPuzzleElementView(PuzzleElementView puzzleElementView);

    public abstract void injectBaseLayerGameView(BaseLayerGameView baseLayerGameView);
}

/*
 * Turns each load callback of the paged feed into a timestamped PuzzlesListEvent on the shared
 * view model, so observers see loading, success or error in the order the callbacks arrive. All
 * three callbacks read the same clock and post through setValue.
 */
package unnamed;

import org.ixdatec.postcards.models.PuzzleListModel;
import org.ixdatec.postcards.view_models.PuzzlesListEvent;
import org.ixdatec.postcards.view_models.SharedViewModel;

/**
 * Receives the feed's page loads: posts a list event for each start, page and error, and keeps
 * the feed limit current.
 */
public final class PuzzlesListObserver implements PagingDataSource.Listener {
    private final SharedViewModel viewModel;

    public PuzzlesListObserver(SharedViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLoadStarted() {
        viewModel.puzzlesListEvent.setValue(
                new PuzzlesListEvent(viewModel.clock.getCurrent(), PuzzlesListEvent.STATUS.LOADING));
    }

    @Override
    public void onPageLoaded(PuzzleListModel page) {
        viewModel.puzzlesListEvent.setValue(
                new PuzzlesListEvent(viewModel.clock.getCurrent(), PuzzlesListEvent.STATUS.SUCCESS));
        // The feed limit is refreshed only after a successful page, once the SUCCESS event has
        // been posted; starts and errors leave it as it was.
        viewModel.updateFeedLimitation();
    }

    @Override
    public void onLoadError(Throwable error) {
        ErrorLogger.logError(error);
        viewModel.puzzlesListEvent.setValue(
                new PuzzlesListEvent(viewModel.clock.getCurrent(), PuzzlesListEvent.STATUS.ERROR));
    }
}

package unnamed;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.ixdatec.postcards.models.PuzzleListModel;

/**
 * The feed's ids page by page: first the ids cached on disk, then pages from the API from the
 * stored cursor until a page comes without a next cursor. Results reach the listener on the main
 * thread.
 */
public class PagingDataSource {
    public static final int PAGE_SIZE = 10;

    /**
     * Receives the start of each load, each page of ids added to puzzleIds, or the error that
     * ended a load.
     */
    public interface Listener {
        default void onLoadStarted() {
        }

        void onPageLoaded(PuzzleListModel page);

        void onLoadError(Throwable error);
    }

    public final PuzzleRepository repository;
    public final Clock clock;
    public final List<Long> puzzleIds = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Disposable loadDisposable;
    public Listener listener;
    public boolean endReached;
    /** When a page was last added, 0 before the first. */
    public long lastLoadTime;

    public PagingDataSource(PuzzleRepository repository, Clock clock) {
        this.repository = repository;
        this.clock = clock;
    }

    /** The cached ids when nothing is shown yet, else the next page. */
    public void load() {
        if (isLoading()) {
            return;
        }
        if (puzzleIds.isEmpty()) {
            notifyLoadStarted();
            loadDisposable = Single.fromCallable(() -> repository.loadLocalPuzzles(repository.idListStore.get()))
                    .compose(repository.schedulers.singleAsync())
                    .subscribe(page -> {
                        loadDisposable = null;
                        if (page.isEmpty()) {
                            loadMore();
                        } else {
                            addPage(page);
                        }
                    }, this::onError);
        } else {
            loadMore();
        }
    }

    /** The next page from the API, unless one is loading or the last page was reached. */
    public void loadMore() {
        if (endReached || isLoading()) {
            return;
        }
        notifyLoadStarted();
        loadDisposable = repository.fetchPage(PAGE_SIZE, null)
                .compose(repository.schedulers.singleAsync())
                .subscribe(page -> {
                    loadDisposable = null;
                    endReached = page.getNextCursor() == null;
                    addPage(page);
                }, this::onError);
    }

    /** Puts the puzzles of the block of PAGE_SIZE ids from position on disk; errors are logged. */
    public void loadPage(int position) {
        if (position < 0) {
            return;
        }
        List<Long> block = puzzleIds.subList(position, Math.min(position + PAGE_SIZE, puzzleIds.size()));
        for (Long id : new ArrayList<>(block)) {
            disposables.add(repository.getPuzzle(id)
                    .subscribeOn(repository.schedulers.io())
                    .subscribe(puzzle -> { }, ErrorLogger::log));
        }
    }

    public boolean isLoading() {
        return loadDisposable != null && !loadDisposable.isDisposed();
    }

    /** Ids already in the feed are not added twice. */
    public void addPage(PuzzleListModel page) {
        for (Long id : page.getPuzzleIds()) {
            if (!puzzleIds.contains(id)) {
                puzzleIds.add(id);
            }
        }
        lastLoadTime = clock.getCurrent();
        if (listener != null) {
            listener.onPageLoaded(page);
        }
    }

    public void notifyLoadStarted() {
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    public void onError(Throwable error) {
        loadDisposable = null;
        ErrorLogger.log(error);
        if (listener != null) {
            listener.onLoadError(error);
        }
    }
}

package unnamed;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ixdatec.postcards.models.PuzzleModel;

/**
 * Gets the feed's puzzles ready to play: items are the puzzles of the pages in view (keys count
 * down from -1), refresh() loads those not yet loaded into puzzles, preparePuzzle() their images.
 */
public class PageController {

    /** Told of the controller's work; it has no callbacks yet. */
    public interface BindingListener {
    }

    /** A puzzle of the feed by id; puzzle is null until loaded. */
    public static final class PuzzleItem {
        public final Long puzzleId;
        public final long key;
        public PuzzleModel puzzle;

        public PuzzleItem(Long puzzleId, long key, PuzzleModel puzzle) {
            this.puzzleId = puzzleId;
            this.key = key;
            this.puzzle = puzzle;
        }
    }

    public final PuzzleRepository repository;
    /** Loaded puzzles by id; an id mapped to null is loading. */
    public final Map<Long, PuzzleModel> puzzles = new HashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final List<PuzzleItem> items = new ArrayList<>();
    public long nextItemKey = -1L;

    public PageController(PuzzleRepository repository) {
        this.repository = repository;
    }

    /** Loads (disk first, then API) each item's puzzle that is neither loaded nor loading. */
    public void refresh() {
        for (PuzzleItem item : items) {
            Long id = item.puzzleId;
            if (item.puzzle != null || puzzles.containsKey(id)) {
                continue;
            }
            puzzles.put(id, null);
            disposables.add(repository.getPuzzle(id)
                    .subscribeOn(repository.schedulers.io())
                    .subscribe(puzzle -> {
                        item.puzzle = puzzle;
                        puzzles.put(id, puzzle);
                    }, error -> {
                        puzzles.remove(id);
                        ErrorLogger.log(error);
                    }));
        }
    }

    /**
     * Loads the puzzle's images from disk; when that fails, downloads the missing ones and loads
     * again. Runs on the io scheduler.
     */
    public Completable preparePuzzle(PuzzleModel puzzle) {
        return repository.loadDetailsSingle(puzzle)
                .onErrorResumeNext(error -> repository.retryDownload(puzzle, error))
                .subscribeOn(repository.schedulers.io());
    }
}

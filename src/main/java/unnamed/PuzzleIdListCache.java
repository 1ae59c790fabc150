package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's puzzle ids in memory. Changes to ids are made while holding its monitor.
 */
public class PuzzleIdListCache {
    public final List<Long> ids = new ArrayList<>();

    /** Replaces the ids with the given ones. */
    public void load(List<Long> newIds) {
        synchronized (ids) {
            ids.clear();
            ids.addAll(newIds);
        }
    }

    /** A copy of the ids. */
    public List<Long> getIds() {
        synchronized (ids) {
            return new ArrayList<>(ids);
        }
    }
}

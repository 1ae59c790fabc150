package unnamed;

/**
 * The sorting type of each puzzle (table puzzle_feed_sorting_type).
 */
public interface PuzzleFeedSortingTypeDao {
    /** Throws SQLiteConstraintException when the puzzle is already linked. */
    long insert(PuzzleSortingEntity link);

    /** The puzzle's link with its sorting type, or null. */
    PuzzleEntity getByPuzzleId(Long puzzleId);
}

package unnamed;

/**
 * Feed sorting types by key (table feed_sorting_type).
 */
public interface FeedSortingTypeDao {
    /** The sorting type named key, or null. */
    SortingTypeEntity findByKey(String key);

    /** The new row id. */
    long insert(SortingTypeEntity sortingType);
}

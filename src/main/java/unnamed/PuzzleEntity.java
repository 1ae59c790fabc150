package unnamed;

import androidx.room.Embedded;
import androidx.room.Relation;

/**
 * A puzzle's link row together with the sorting type it points to.
 */
public final class PuzzleEntity {
    @Embedded
    public PuzzleSortingEntity link;
    @Relation(parentColumn = "sorting_type_id", entityColumn = "id")
    public SortingTypeEntity sortingType;

    public PuzzleEntity(PuzzleSortingEntity link, SortingTypeEntity sortingType) {
        this.link = link;
        this.sortingType = sortingType;
    }
}

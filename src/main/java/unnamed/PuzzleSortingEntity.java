package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Links a puzzle to the sorting type of the page it came with; one row per puzzle.
 */
@Entity(tableName = "puzzle_feed_sorting_type",
        foreignKeys = @ForeignKey(entity = SortingTypeEntity.class, parentColumns = "id", childColumns = "sorting_type_id"),
        indices = {@Index(value = "puzzle_id", unique = true), @Index("sorting_type_id")})
public final class PuzzleSortingEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "puzzle_id")
    public long puzzleId;
    @ColumnInfo(name = "sorting_type_id")
    public long sortingTypeId;

    public PuzzleSortingEntity(long puzzleId, long sortingTypeId) {
        this.puzzleId = puzzleId;
        this.sortingTypeId = sortingTypeId;
    }
}

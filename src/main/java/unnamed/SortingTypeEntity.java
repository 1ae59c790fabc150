package unnamed;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A feed sorting type, known by the key the API sends with each page.
 */
@Entity(tableName = "feed_sorting_type", indices = {@Index(value = "name", unique = true)})
public final class SortingTypeEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;

    public SortingTypeEntity(String name) {
        this.name = name;
    }
}

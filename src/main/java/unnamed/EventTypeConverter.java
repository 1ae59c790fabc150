package unnamed;

import androidx.room.TypeConverter;

import org.ixdatec.postcards.data.database.entities.UserEventType;

/**
 * Stores a UserEventType as its val; an unknown value reads as null.
 */
public final class EventTypeConverter {
    @TypeConverter
    public int fromType(UserEventType type) {
        return type.getVal();
    }

    @TypeConverter
    public UserEventType toType(int value) {
        for (UserEventType type : UserEventType.values()) {
            if (type.getVal() == value) {
                return type;
            }
        }
        return null;
    }
}

package unnamed;

import androidx.room.TypeConverter;

import org.ixdatec.postcards.data.database.entities.UserEventStatus;

/**
 * Stores a UserEventStatus as its val; an unknown value reads as null.
 */
public final class EventStatusConverter {
    @TypeConverter
    public int fromStatus(UserEventStatus status) {
        return status.getVal();
    }

    @TypeConverter
    public UserEventStatus toStatus(int value) {
        for (UserEventStatus status : UserEventStatus.values()) {
            if (status.getVal() == value) {
                return status;
            }
        }
        return null;
    }
}

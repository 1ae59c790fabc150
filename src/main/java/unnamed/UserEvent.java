/*
 * Room entity for one queued analytics event. It is either about a puzzle (puzzleId and paid set)
 * or carries appsFlyerPayload, depending on which factory builds it. Both factories start the
 * event as CREATED with id 0, and the three TypeConverters store the enum and payload columns.
 */
package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;
import org.ixdatec.postcards.data.database.entities.UserEventStatus;
import org.ixdatec.postcards.data.database.entities.UserEventType;

/**
 * One analytics event waiting in the user_event table; status turns SYNCHRONIZED once the
 * server acked it. id 0 lets the database assign the id on insert.
 */
@Entity(tableName = "user_event")
@TypeConverters({EventTypeConverter.class, EventStatusConverter.class, AppsFlyerPayloadConverter.class})
public final class UserEvent {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public UserEventType type;
    public UserEventStatus status;
    // Boxed Long and Boolean, so an event built with a payload stores null in these columns.
    @ColumnInfo(name = "puzzle_id")
    public Long puzzleId;
    public Boolean paid;
    @ColumnInfo(name = "apps_flyer_payload")
    public UserEventAppsFlyerPayload appsFlyerPayload;

    public UserEvent(UserEventType type, UserEventStatus status, Long puzzleId, Boolean paid,
                     UserEventAppsFlyerPayload appsFlyerPayload) {
        this.type = type;
        this.status = status;
        this.puzzleId = puzzleId;
        this.paid = paid;
        this.appsFlyerPayload = appsFlyerPayload;
    }

    // For example, create(type, 42, true) gives a CREATED event with puzzleId 42, paid true and a
    // null payload.
    public static UserEvent create(UserEventType type, long puzzleId, boolean paid) {
        return new UserEvent(type, UserEventStatus.CREATED, puzzleId, paid, null);
    }

    public static UserEvent create(UserEventType type, UserEventAppsFlyerPayload payload) {
        return new UserEvent(type, UserEventStatus.CREATED, null, null, payload);
    }
}

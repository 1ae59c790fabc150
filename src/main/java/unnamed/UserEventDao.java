package unnamed;

import java.util.List;

/**
 * The queue of analytics events (table user_event).
 */
public interface UserEventDao {
    long insert(UserEvent event);

    /** Rewrites the row with the event's id, e.g. to mark it SYNCHRONIZED. */
    void update(UserEvent event);

    void delete(UserEvent event);

    /** At most limit events with the given status value, lowest id first. */
    List<UserEvent> getByStatus(int status, int limit);
}

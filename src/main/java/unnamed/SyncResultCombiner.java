package unnamed;

import io.reactivex.rxjava3.functions.BiFunction;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.database.entities.UserEventStatus;

/**
 * Pairs an event with the server's acknowledgement: the event is marked SYNCHRONIZED.
 */
public final class SyncResultCombiner implements BiFunction<UserEvent, AckDto, UserEvent> {
    public static final SyncResultCombiner INSTANCE = new SyncResultCombiner();

    @Override
    public UserEvent apply(UserEvent event, AckDto ack) {
        event.status = UserEventStatus.SYNCHRONIZED;
        return event;
    }
}

package unnamed;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Turns a loaded list of events into the events one by one.
 */
public final class EventListFlattener implements Function<List<UserEvent>, Iterable<UserEvent>> {
    public static final EventListFlattener INSTANCE = new EventListFlattener();

    @Override
    public Iterable<UserEvent> apply(List<UserEvent> events) {
        return events;
    }
}

package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * An app-wide bus: events accepted from any thread reach the observers subscribed at that time.
 * AuthAuthenticator sends on it the error that ended the session.
 */
public class EventRelay<T> {
    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    public void accept(T event) {
        subject.onNext(event);
    }

    public Observable<T> observe() {
        return subject;
    }
}

/*
 * Stores user events in the local database and pushes pending ones to the server. The insert
 * methods write rows. syncPendingEvents reads CREATED rows and passes each to syncEvent, which
 * builds its payload with toPayload and calls the API. It then writes the event back with
 * saveEvent. None of this chain runs until the returned Completable is subscribed.
 */
package unnamed;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.List;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.api.external_dto.UserEventPayloadExternalDto;
import org.ixdatec.postcards.data.database.PostcardsDatabase;
import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;
import org.ixdatec.postcards.data.database.entities.UserEventStatus;
import org.ixdatec.postcards.data.database.entities.UserEventType;

import retrofit2.Response;

public class UserEventRepository
{
  public final PostcardsApi api;
  public final PostcardsDatabase database;

  public UserEventRepository(PostcardsApi api, PostcardsDatabase database)
  {
    this.api = api;
    this.database = database;
  }

  public final UserEventPayloadExternalDto toPayload(UserEvent event)
  {
    UserEventPayloadExternalDto dto = new UserEventPayloadExternalDto(null, null, null, null);

    // Puzzle fields are filled only when both puzzleId and paid are set; otherwise they stay null
    // and only the AppsFlyer payload is copied.
    if((event.puzzleId != null) && (event.paid != null))
    {
      PuzzleEntity puzzle = database.puzzleFeedSortingTypeDao().getByPuzzleId(event.puzzleId);

      // A puzzle with no stored row sends an empty sorting key rather than null.
      String sortingType = (puzzle != null) ? puzzle.sortingType.name : "";

      dto.puzzleId = event.puzzleId;
      dto.paid = event.paid;
      dto.sortingTypeKey = sortingType;
    }
    dto.appsFlyerPayload = event.appsFlyerPayload;

    return dto;
  }

  /**
   * Returns true once the DAO call returns.
   */
  public Boolean insertTimedEvent(UserEventType eventType, long puzzleId, boolean isPaid)
  {
    database.userEventDao().insert(UserEvent.create(eventType, puzzleId, isPaid));
    return true;
  }

  public Boolean insertAppsFlyerEvent(UserEventType eventType, UserEventAppsFlyerPayload payload)
  {
    database.userEventDao().insert(UserEvent.create(eventType, payload));
    return true;
  }

  public ObservableSource<AckDto> syncEvent(UserEvent event)
    throws IOException
  {
    UserEventPayloadExternalDto payload = toPayload(event);

    // execute() blocks the calling thread, so inside syncPendingEvents each event's request
    // finishes before the next event is mapped.
    Response<AckDto> response = api.postUserEvent(
      event.type.toString(), payload
    ).execute();

    // Success needs all three: a 2xx status, a body, and ack true; a 2xx response with ack false
    // still throws.
    if(response.isSuccessful() && (response.body() != null) && response.body().getAck())
    {
      //noinspection ConstantConditions
      return Observable.just(response.body());
    }
    else
    {
      throw new IOException("Error sync event, eventId: " + event.id);
    }
  }

  public CompletableSource saveEvent(UserEvent event)
  {
    database.userEventDao().update(event);
    return Completable.complete();
  }

  public Completable syncPendingEvents()
  {
    // fromCallable defers the query, so it runs on each subscription rather than when this method
    // is called.
    Single<List<UserEvent>> pendingEvents = Single.fromCallable(() -> database.userEventDao().getByStatus(
      UserEventStatus.CREATED.getVal(),
      15
    ));
    // Each event is synced and then paired with its sync result by the combiner before it is
    // saved. Errors are not delayed, so the first failed sync ends the stream.
    // Saving runs per event only after its own sync succeeds, so a failed sync leaves that row
    // unchanged.
    return pendingEvents.toObservable()
      .flatMapIterable(EventListFlattener.INSTANCE)
      .flatMap(this::syncEvent, SyncResultCombiner.INSTANCE)
      .flatMapCompletable(this::saveEvent);
  }
}

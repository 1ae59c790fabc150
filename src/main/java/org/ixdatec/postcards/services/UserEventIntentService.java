/*
 * Records user events in the background. The static enqueue methods put an event type, plus either
 * puzzle details or AppsFlyer conversion data, into an intent whose action marks its kind, and
 * hand it to JobIntentService. onHandleWork later stores the event through the repository based on
 * that action. It then waits for a sync of pending events and logs any runtime failure rather than
 * rethrowing it.
 */
package org.ixdatec.postcards.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import io.reactivex.rxjava3.core.Completable;

import androidx.core.app.JobIntentService;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.Map;

import javax.inject.Inject;

import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;
import org.ixdatec.postcards.data.database.entities.UserEventType;

import unnamed.BaseInjectedService;
import unnamed.ErrorLogger;
import unnamed.UserEventRepository;

public class UserEventIntentService extends BaseInjectedService {
  public static final String ACTION_TRACK_EVENT_WITH_PUZZLE = "org.ixdatec.postcards.user_stats.add_event_with_puzzle";
  public static final String ACTION_TRACK_EVENT_WITHOUT_PUZZLE = "org.ixdatec.postcards.user_stats.add_event_without_puzzle";
  public static final String EXTRA_EVENT_TYPE = "EVENT_TYPE";
  public static final String EXTRA_PUZZLE_ID = "PUZZLE_ID";
  public static final String EXTRA_PUZZLE_IS_PAID = "PUZZLE_IS_PAID";
  public static final String EXTRA_APPS_FLYER_PAYLOAD = "APPS_FLYER_PAYLOAD";

  @Inject public UserEventRepository userStatsRepository;

  /**
   * Every enqueue uses job id 100, since JobIntentService needs one fixed id per service class.
   * Any failure to enqueue is logged and reported to Crashes. The event is then dropped, and the
   * caller sees no error.
   */
  public static void enqueueIntent(final Context context, final Intent intent) {
    try {
      ComponentName cn = new ComponentName(context, UserEventIntentService.class);
      JobIntentService.enqueueWork(context, cn, 100, intent);
    } catch (Exception e) {
      ErrorLogger.logError(e);
      Crashes.trackError(e);
    }
  }

  public static void enqueueEventWithoutPuzzle(
          final Context context,
          final UserEventType userEventType) {
    Intent intent = new Intent(context, UserEventIntentService.class);
    intent.setAction(ACTION_TRACK_EVENT_WITHOUT_PUZZLE);
    intent.putExtra(EXTRA_EVENT_TYPE, userEventType);
    enqueueIntent(context, intent);
  }

  public static void enqueueEventWithPuzzle(
      final Context context,
      final UserEventType userEventType,
      final long puzzleId,
      final boolean isPaidPuzzle) {
    Intent intent = new Intent(context, UserEventIntentService.class);
    intent.setAction(ACTION_TRACK_EVENT_WITH_PUZZLE);
    intent.putExtra(EXTRA_PUZZLE_ID, puzzleId);
    intent.putExtra(EXTRA_EVENT_TYPE, userEventType);
    intent.putExtra(EXTRA_PUZZLE_IS_PAID, isPaidPuzzle);
    enqueueIntent(context, intent);
  }

  /**
   * This is sent under the same action as enqueueEventWithoutPuzzle, with the conversion data as
   * an extra payload.
   */
  public static void enqueueAppsFlyerEvent(
          final Context context,
          final UserEventType userEventType,
          final Map<String, Object> conversionData) {
    UserEventAppsFlyerPayload payload = new UserEventAppsFlyerPayload(conversionData);
    Intent intent = new Intent(context, UserEventIntentService.class);
    intent.setAction(ACTION_TRACK_EVENT_WITHOUT_PUZZLE);
    intent.putExtra(EXTRA_EVENT_TYPE, userEventType);
    intent.putExtra(EXTRA_APPS_FLYER_PAYLOAD, payload);
    enqueueIntent(context, intent);
  }

  /**
   * Stores the event the intent carries, then sends the pending events; a failed send leaves its
   * event for the next run.
   */
  @Override
  protected void onHandleWork(Intent intent) {
    UserEventType type = (UserEventType) intent.getSerializableExtra(EXTRA_EVENT_TYPE);
    // Intents from enqueueEventWithoutPuzzle and enqueueAppsFlyerEvent share one action, so both
    // take the second branch. For the former, the payload extra is absent and getSerializableExtra
    // passes null.
    boolean withPuzzle = ACTION_TRACK_EVENT_WITH_PUZZLE.equals(intent.getAction());
    // Missing extras fall back to a puzzle id of -1 and an unpaid puzzle.
    Boolean result = withPuzzle
        ? userStatsRepository.insertTimedEvent(type, intent.getLongExtra(EXTRA_PUZZLE_ID, -1),
            intent.getBooleanExtra(EXTRA_PUZZLE_IS_PAID, false))
        : userStatsRepository.insertAppsFlyerEvent(type,
            (UserEventAppsFlyerPayload) intent.getSerializableExtra(EXTRA_APPS_FLYER_PAYLOAD));
    try {
      (withPuzzle ? trackWithPuzzle(result) : trackWithoutPuzzle(unwrapBoolean(result))).blockingAwait();
      ignoreCompletion();
    } catch (RuntimeException e) {
      ErrorLogger.logError(e);
      ignoreError();
    }
  }

  public Completable trackWithoutPuzzle(Boolean result) {
    return userStatsRepository.syncPendingEvents();
  }

  public Completable trackWithPuzzle(Boolean result) {
    return userStatsRepository.syncPendingEvents();
  }

  /**
   * Auto-unboxes the insert result before it goes to the without-puzzle track call.
   */
  public static boolean unwrapBoolean(
      final Boolean value) {
    return value;
  }

  public static void ignoreResult() {
    // nop
  }

  /**
   * Empty hooks called after a finished or failed sync; they change nothing.
   */
  public static void ignoreCompletion() {
    // nop
  }

  public static void ignoreError() {
    // nop
  }
}

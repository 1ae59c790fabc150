/*
 * Follows user events from the moment they are queued to their arrival at the stub server.
 * EnqueuedWork catches the intents sent to UserEventIntentService instead of letting them be
 * scheduled, and runQueuedWork feeds them to a created service off the main thread. The events are
 * read back from the DAO by status, CREATED before sending and SYNCHRONIZED after. The tests cover
 * a viewed puzzle, a backlog of 16 events sent over two runs, an event the server refuses and
 * sends later, and AppsFlyer data sent only on the first launch.
 */
package org.ixdatec.postcards.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import androidx.core.app.EnqueuedWork;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.ixdatec.postcards.AppTestSupport;
import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.data.database.entities.UserEventStatus;
import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.stub.StubServer;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppsFlyerListener;
import unnamed.ApplicationComponent;
import unnamed.UserEvent;
import unnamed.UserEventDao;
import unnamed.UserEventRepository;

@RunWith(RobolectricTestRunner.class)
public class UserEventsTest {
    private final PuzzleApplication app = (PuzzleApplication) RuntimeEnvironment.getApplication();
    private final ApplicationComponent component = (ApplicationComponent) app.generatedComponent();
    /**
     * The DAO comes from the application's component, so the events the tests insert and read are
     * those of the app's database.
     */
    private final UserEventDao dao = component.getPostcardsDatabase().userEventDao();
    private StubServer server;
    private EnqueuedWork work;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // The server's event list is cleared so each test sees only the events it sent itself.
        server.userEvents.clear();
        // Captures the intents enqueued to the event service so the tests can run them by hand;
        // tearDown releases the capture.
        work = EnqueuedWork.capture(new ComponentName(app, UserEventIntentService.class));
    }

    @After
    public void tearDown() {
        work.release();
        // refuseEvents is reset so a test that makes the server refuse events does not affect the
        // next one.
        server.refuseEvents = false;
    }

    /** Signs in as the splash screen does; returns the intent of the main screen. */
    static Intent signIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.await(splash::isFinishing);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Work off the main thread, as the service and the sync run. */
    static <T> T io(Callable<T> callable) throws Exception {
        // Each call gets its own single-thread executor; get throws TimeoutException after 10
        // seconds if the work hangs, and finally shuts the executor down in every case.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(callable).get(10, TimeUnit.SECONDS);
        } finally {
            io.shutdown();
        }
    }

    /** Runs the queued work through a created service, as JobIntentService does. */
    private void runQueuedWork() throws Exception {
        UserEventIntentService service = Robolectric.buildService(UserEventIntentService.class).create().get();
        for (Intent intent : work.intents) {
            // Each intent is removed before it is handled, so a later call runs only the intents
            // queued since.
            work.intents.remove(intent);
            io(() -> {
                service.onHandleWork(intent);
                return null;
            });
        }
    }

    private List<UserEvent> events(UserEventStatus status) throws Exception {
        // Returns at most 100 rows with the given status, by its stored value.
        return io(() -> dao.getByStatus(status.getVal(), 100));
    }

    @Test
    public void viewedPuzzleIsStoredThenSentWithItsPuzzleFieldsAndSortingType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        // Showing the first page queues a PUZZLE_VIEWED intent, and the wait ensures it exists
        // before it is inspected.
        AppTestSupport.await(() -> !work.intents.isEmpty());
        assertEquals(UserEventType.PUZZLE_VIEWED, work.intents.get(0).getSerializableExtra(UserEventIntentService.EXTRA_EVENT_TYPE));
        runQueuedWork();

        // The server records each event as its type followed by its JSON payload: here puzzle 1,
        // not paid, sorted by "new".
        assertEquals(List.of("PUZZLE_VIEWED {\"puzzle_id\":1,\"is_paid\":false,\"sorting_type_key\":\"new\"}"), server.userEvents);
        List<UserEvent> synced = events(UserEventStatus.SYNCHRONIZED);
        assertEquals(1, synced.size());
        assertEquals(Long.valueOf(1), synced.get(0).puzzleId);
        assertTrue(events(UserEventStatus.CREATED).isEmpty());
    }

    @Test
    public void moreThanFifteenEventsGoOverTwoRunsInIdOrder() throws Exception {
        signIn();
        // Sixteen paid PUZZLE_SAVED events for puzzles 101 to 116 are inserted straight into the
        // DAO, without going through the service.
        for (long i = 1; i <= 16; i++) {
            UserEvent event = UserEvent.create(UserEventType.PUZZLE_SAVED, 100 + i, true);
            io(() -> dao.insert(event));
        }
        UserEventRepository repository = Robolectric.buildService(UserEventIntentService.class).create().get().userStatsRepository;
        // toSingleDefault(true) turns the sync into a Single that can block; the first run sends
        // only 15 of the 16.
        io(() -> repository.syncPendingEvents().toSingleDefault(true).blockingGet());
        assertEquals(15, server.userEvents.size());
        for (int i = 0; i < 15; i++) {
            // The trailing comma keeps a search for "puzzle_id":11 from matching "puzzle_id":116,
            // and the index order checks that events are sent in id order.
            assertTrue(server.userEvents.get(i).contains("\"puzzle_id\":" + (101 + i) + ","));
        }
        // The sixteenth event is still CREATED and waits for the next run.
        assertEquals(1, events(UserEventStatus.CREATED).size());

        io(() -> repository.syncPendingEvents().toSingleDefault(true).blockingGet());
        assertEquals(16, server.userEvents.size());
        assertTrue(server.userEvents.get(15).contains("\"puzzle_id\":116,"));
        assertEquals(16, events(UserEventStatus.SYNCHRONIZED).size());
    }

    @Test
    public void aRefusedEventStaysCreatedAndGoesWithTheNextRun() throws Exception {
        signIn();
        // The server refuses the event, so it stays CREATED in the database and nothing is
        // recorded.
        server.refuseEvents = true;
        UserEventIntentService.enqueueEventWithoutPuzzle(app, UserEventType.PUZZLE_RESETTED);
        runQueuedWork();
        assertTrue(server.userEvents.isEmpty());
        assertEquals(UserEventType.PUZZLE_RESETTED, events(UserEventStatus.CREATED).get(0).type);

        server.refuseEvents = false;
        UserEventIntentService.enqueueEventWithoutPuzzle(app, UserEventType.UNLOCK_PUZZLE_TAPPED);
        runQueuedWork();
        // The second run sends the earlier refused event first and then the new one, both with an
        // empty payload because neither has a puzzle.
        assertEquals(List.of("PUZZLE_RESETTED {}", "UNLOCK_PUZZLE_TAPPED {}"), server.userEvents);
        assertTrue(events(UserEventStatus.CREATED).isEmpty());
    }

    @Test
    public void appsFlyerInstallDataReachesTheServerOnTheFirstLaunchOnly() throws Exception {
        signIn();
        AppsFlyerListener listener = new AppsFlyerListener(app);
        // When is_first_launch is false, nothing is queued.
        listener.onConversionDataSuccess(Map.of("is_first_launch", false, "media_source", "ads"));
        assertTrue(work.intents.isEmpty());

        listener.onConversionDataSuccess(Map.of("is_first_launch", true, "media_source", "ads", "campaign", "spring"));
        runQueuedWork();
        assertEquals(1, server.userEvents.size());
        String sent = server.userEvents.get(0);
        // The first-launch event carries only the apps_flyer object, and every conversion field,
        // campaign included, is inside it.
        assertTrue(sent, sent.startsWith("APP_FIRST_OPENED {\"apps_flyer\":{"));
        assertTrue(sent, sent.contains("\"campaign\":\"spring\"") && sent.contains("\"media_source\":\"ads\""));
    }
}

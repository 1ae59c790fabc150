/*
 * Robolectric tests of the data layer against a MockWebServer and a database from DatabaseModule.
 * Before each test, setUp starts a fresh server, points a Retrofit with Moshi conversion and
 * RxJava 3 call adapters at it, and opens a new database; tearDown closes both. Repositories and
 * stores are built from these pieces. JSON bodies are made by puzzle and page and queued in the
 * order the requests will arrive. Database work runs on the io scheduler through io, while
 * asynchronous results are awaited by idling the main looper in short steps until a condition
 * holds or an observer terminates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Looper;

import com.squareup.moshi.Moshi;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.ixdatec.postcards.data.api.dto.PuzzleDto;
import org.ixdatec.postcards.data.api.dto.PuzzlesListDto;
import org.ixdatec.postcards.data.database.PostcardsDatabase;
import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;
import org.ixdatec.postcards.data.database.entities.UserEventStatus;
import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.models.AppReviewModel;
import org.ixdatec.postcards.models.ConfigModel;
import org.ixdatec.postcards.models.PuzzleListModel;
import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.SubscriptionModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Moshi moshi = new Moshi.Builder().build();
    /**
     * One scheduler provider and one LockManager are shared by the repositories and stores that a
     * test builds.
     */
    private final RxUtils rxUtils = new DefaultSchedulerProvider();
    private final LockManager locks = new LockManager();
    private MockWebServer server;
    private Retrofit retrofit;
    private PostcardsDatabase database;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        database = new DatabaseModule().provideDatabase(context, moshi);
    }

    @After
    public void tearDown() throws Exception {
        database.close();
        server.shutdown();
    }

    /**
     * Each call builds fresh stores and a fresh PuzzleIdListCache. A second repository shares only
     * the context, database, locks and server with the first, which is how the offline test reads
     * back what the first one persisted.
     */
    private PuzzleRepository newRepository() {
        return new PuzzleRepository(retrofit.create(PublicApi.class), retrofit.create(PostcardsApi.class),
                new PuzzleFileStore(context, moshi, locks), new BackgroundStore(context, locks),
                new StickerImageStore(context, locks), new PuzzleTextStickerStore(context, locks),
                new PuzzleIdListStore(context, moshi), new PuzzleIdListCache(), new CursorStore(context, moshi),
                database, rxUtils);
    }

    /**
     * Builds one puzzle's JSON. Its image URL points at /i<id> and its back URL at /b on the mock
     * server, it has one segment holding one point, and both stickers are null. For id 7 the image
     * URL ends in /i7.
     */
    private String puzzle(long id) {
        return "{\"id\":" + id + ",\"image_url\":\"" + server.url("/i" + id) + "\",\"image_version\":1,"
                + "\"back_url\":\"" + server.url("/b") + "\",\"back_version\":1,\"segments\":[{\"points\":[{\"X\":1,\"Y\":2}],"
                + "\"elements\":[],\"hex_color_stroke\":\"#FF0000\"}],\"segments_version\":1,"
                + "\"label_sticker\":null,\"stamp_sticker\":null}";
    }

    /**
     * Wraps the puzzles in a feed page sorted as "popular". A null cursor becomes JSON null; any
     * other cursor is quoted. For example, page("c2", 1, 2) gives two items and next_cursor "c2".
     */
    private String page(String cursor, long... ids) {
        StringBuilder items = new StringBuilder();
        for (long id : ids) {
            // A comma goes before every item except the first, decided by whether anything has
            // been appended yet.
            items.append(items.length() == 0 ? "" : ",").append(puzzle(id));
        }
        return "{\"items\":[" + items + "],\"sorting_type_key\":\"popular\",\"next_cursor\":"
                + (cursor == null ? "null" : "\"" + cursor + "\"") + "}";
    }

    /**
     * MockWebServer serves queued responses in order, whatever path is requested, so the tests
     * queue them in the order their requests are made.
     */
    private void enqueue(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /** Runs work off the main thread, as Room requires. */
    private static <T> T io(Callable<T> work) {
        // blockingGet waits on the calling thread. A runtime exception from the work, such as
        // SQLiteConstraintException, is rethrown as is, which lets a test catch it directly.
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Lets the main looper run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 4000 rounds, each with a 5 ms sleep, so the loop gives up after at least 20
        // seconds of sleeping.
        for (int i = 0; i < 4000 && !condition.getAsBoolean(); i++) {
            // Idling runs whatever is queued on the paused main looper, so work that the code
            // under test posts there can go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The condition is checked once more, so one still false after the last round fails with
        // "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Polls without really waiting: the 1 ms await reports whether the observer has terminated. An
     * interrupt is rethrown unchecked so the call fits a BooleanSupplier.
     */
    private static boolean done(TestObserver<?> observer) {
        try {
            return observer.await(1, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Subscribes on io and polls until the observer terminates while the main looper keeps being
     * idled. It then fails on any error and returns the first value.
     */
    private static <T> T await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.subscribeOn(Schedulers.io()).test();
        await(() -> done(observer));
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void feedPageIsCachedAndReadBackOffline() throws Exception {
        enqueue(page("c2", 1, 2));
        enqueue(page(null, 3));
        PuzzleRepository repository = newRepository();
        // No cursor is stored yet, so this fetch takes the first queued page, with ids 1 and 2,
        // and keeps cursor "c2" for the next fetch.
        PuzzleListModel first = io(() -> repository.fetchPage(10, null).blockingGet());
        assertEquals(List.of(1L, 2L), first.getPuzzleIds());
        // Puzzle 2 is linked to the page's "popular" sorting type in the database.
        assertEquals("popular", io(() -> database.puzzleFeedSortingTypeDao().getByPuzzleId(2L)).sortingType.name);
        // The next page is asked for with the stored cursor.
        io(() -> repository.fetchPage(10, null).blockingGet());
        // The first recorded request is the first page; the request after it is the one that must
        // carry the cursor.
        server.takeRequest();
        assertEquals("c2", server.takeRequest().getRequestUrl().queryParameter("cursor"));

        PuzzleRepository offline = newRepository();
        // The new repository's id-list store holds all three ids from both pages, in page order.
        PuzzleListModel local = offline.loadLocalPuzzles(offline.idListStore.get());
        assertEquals(List.of(1L, 2L, 3L), local.getPuzzleIds());
        assertEquals(PuzzleListModel.SOURCE.LOCAL, local.getSource());
        // A list loaded locally is tagged LOCAL and has no next cursor.
        assertNull(local.getNextCursor());
        // Read from disk: no request is made.
        assertEquals(server.url("/i2").toString(), await(offline.getPuzzle(2)).getImageUrl());
        // The two requests counted are the two feed-page fetches.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void puzzleMissingOnDiskComesFromTheApiAndIsSaved() throws Exception {
        // The first response is a one-puzzle array for id 7; the second is an empty array for the
        // later request for id 8.
        enqueue("[" + puzzle(7) + "]");
        enqueue("[]");
        PuzzleRepository repository = newRepository();
        assertEquals(7, await(repository.getPuzzle(7)).getId());
        // After the fetch, loadPuzzle finds puzzle 7 saved, together with its single segment.
        assertEquals(7, repository.loadPuzzle(7).getId());
        assertEquals(1, repository.loadPuzzle(7).getSegments().size());
        TestObserver<?> none = repository.getPuzzle(8).subscribeOn(Schedulers.io()).test();
        await(() -> done(none));
        // An empty answer from the API for id 8 ends the Single with IllegalArgumentException.
        none.assertError(IllegalArgumentException.class);
        // savePuzzleDtos returns a list model of the ids it saved, here only 5.
        assertEquals(List.of(5L), repository.savePuzzleDtos(
                moshi.adapter(PuzzlesListDto.class).fromJson(page(null, 5)).getItems()).getPuzzleIds());
    }

    @Test
    public void aPuzzleKeepsItsFirstSortingTypeAndADuplicateLinkIsRefused() throws Exception {
        PuzzleRepository repository = newRepository();
        PuzzlesListDto dto = moshi.adapter(PuzzlesListDto.class).fromJson(page(null, 4));
        // Saving the same page twice must not fail, and it leaves puzzle 4 linked to "popular".
        io(() -> { repository.saveDtoPuzzles(dto); repository.saveDtoPuzzles(dto); return true; });
        assertEquals("popular", io(() -> database.puzzleFeedSortingTypeDao().getByPuzzleId(4L)).sortingType.name);
        long sortingId = io(() -> database.feedSortingTypeDao().findByKey("popular")).id;
        try {
            // Inserting the same puzzle and sorting-type pair by hand breaks a constraint, so the
            // link table holds no duplicates.
            io(() -> database.puzzleFeedSortingTypeDao().insert(new PuzzleSortingEntity(4L, sortingId)));
            fail();
        } catch (SQLiteConstraintException expected) {
        }
    }

    @Test
    public void pagingFollowsTheCursorToTheEndAndControllerLoadsItems() throws Exception {
        enqueue(page("c2", 1, 2));
        enqueue(page(null, 3));
        PuzzleRepository repository = newRepository();
        // The listener is assigned directly before load, so both loaded pages reach the list
        // below.
        PagingDataSource paging = new PagingDataSource(repository, new DefaultClock());
        List<PuzzleListModel> pages = new ArrayList<>();
        paging.listener = new PagingDataSource.Listener() {
            public void onPageLoaded(PuzzleListModel page) { pages.add(page); }
            public void onLoadError(Throwable error) { fail(error.toString()); }
        };
        paging.load();
        // load fetches the first page, ids 1 and 2, with next cursor "c2". loadMore then follows
        // that cursor to the page with id 3, whose null cursor sets endReached.
        await(() -> pages.size() == 1);
        paging.loadMore();
        await(() -> pages.size() == 2);
        assertTrue(paging.endReached);
        // A loadMore after the end starts nothing: the source is not loading, and the request
        // count stays at two.
        paging.loadMore();
        assertFalse(paging.isLoading());
        assertEquals(List.of(1L, 2L, 3L), paging.puzzleIds);
        assertEquals(2, server.getRequestCount());

        PageController controller = new PageController(repository);
        // The item for puzzle 3 is added with the controller's next key and no puzzle yet. refresh
        // must fill the puzzle in; puzzle 3 was saved by the paging above.
        controller.items.add(new PageController.PuzzleItem(3L, controller.nextItemKey, null));
        controller.refresh();
        await(() -> controller.puzzles.get(3L) != null);
        assertEquals(3L, controller.items.get(0).puzzle.getId());
    }

    @Test
    public void assetsAreDownloadedOnceThenLoadedFromDisk() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // The same 4x3 PNG is queued twice, so whichever of the image and the background is asked
        // for first gets a valid body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        PageController controller = new PageController(newRepository());
        PuzzleDto dto = moshi.adapter(PuzzleDto.class).fromJson(puzzle(9));
        PuzzleModel puzzle = PuzzleUtils.toPuzzleModel(dto);
        // preparePuzzle returns a Completable; toSingleDefault turns it into a Single that the
        // await helper can wait on.
        await(controller.preparePuzzle(puzzle).toSingleDefault(true));
        assertNotNull(puzzle.getImage());
        assertTrue(puzzle.getOriginalImageWidth() > 0);
        assertNotNull(puzzle.getBackground());
        PuzzleModel again = PuzzleUtils.toPuzzleModel(dto);
        // A second model from the same DTO needs its assets again. The request count staying at
        // two shows they were read from disk this time.
        await(controller.preparePuzzle(again).toSingleDefault(true));
        assertNotNull(again.getImage());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void sessionsAreCountedWithTheirTime() {
        // The clock always returns 42, so the last timestamp is 42. A second counter over the same
        // context reads the count of 2 from storage.
        SessionCounter sessions = new DefaultSessionCounter(context, () -> 42L);
        sessions.startSession();
        sessions.startSession();
        assertEquals(2, new DefaultSessionCounter(context, new DefaultClock()).getCount());
        assertEquals(42L, sessions.getLastTimestamp());
    }

    @Test
    public void subscriptionIsFetchedAndCachedAndAnUnknownStateSavesNothing() throws Exception {
        enqueue("{\"state\":\"ACTIVE\"}");
        // The second state, PAUSED, is treated as unknown: that fetch fails with
        // IllegalArgumentException and the cached ACTIVE state stays.
        enqueue("{\"state\":\"PAUSED\"}");
        SubscriptionRepository repository = new SubscriptionRepository(retrofit.create(BillingApi.class),
                new SubscriptionPreferences(context, moshi), rxUtils);
        // With nothing cached yet, the subscription reads as inactive.
        assertFalse(repository.getCachedSubscription().isActive());
        assertTrue(await(repository.fetchSubscription()).isActive());
        assertEquals("/billing/subscriptions/postcards-unlimited", server.takeRequest().getPath());
        // This observer subscribes without the io scheduler, and the helper polls it until it
        // terminates.
        TestObserver<SubscriptionModel> unknown = repository.fetchSubscription().test();
        await(() -> done(unknown));
        unknown.assertError(IllegalArgumentException.class);
        assertTrue(new SubscriptionPreferences(context, moshi).get().isActive());
    }

    @Test
    public void remoteConfigIsSavedLocally() throws Exception {
        // Config JSON with dose_items 5 and dose_timeout_sec 60 in its unpaid limits.
        enqueue("{\"unpaid_limits\":{\"dose_items\":5,\"dose_timeout_sec\":60}}");
        ConfigRepository config = new ConfigRepository(retrofit.create(PostcardsApi.class), new ConfigStore(context, moshi), rxUtils);
        // After mapping through ConfigDtoMapper, a fresh ConfigStore reads back an equal model, so
        // the mapping step also saves it.
        Object model = await(config.remoteSource.getConfig().map(new ConfigDtoMapper<>(config)));
        ConfigModel stored = new ConfigStore(context, moshi).get();
        assertEquals(model, stored);
        assertEquals(5L, stored.getUnpaidLimits().getDoseItems());
    }

    @Test
    public void reviewRecordIsSavedAndLoaded() {
        AppReviewRepository repository = new AppReviewRepository(new AppReviewStore(context, moshi), rxUtils);
        AppReviewModel review = repository.loadLastReview();
        // A fresh record, with nothing stored yet, allows the dialog at TIME_LIMIT.
        assertTrue(review.canDialogBeShown(AppReviewModel.TIME_LIMIT));
        review.incrementReviewEventCount();
        review.setReviewed(true);
        repository.saveReview(review);
        // A new repository over a new store reads back a record equal to the one saved.
        AppReviewModel loaded = new AppReviewRepository(new AppReviewStore(context, moshi), rxUtils).loadLastReview();
        assertEquals(review, loaded);
        assertFalse(loaded.canDialogBeShown(Long.MAX_VALUE / 2));
    }

    @Test
    public void eventsAreReadBackByStatusInIdOrderAndSyncedOnesMarked() {
        UserEventDao dao = database.userEventDao();
        Map<String, Object> data = new HashMap<>();
        data.put("campaign", "spring");
        // Three events are inserted: a paid solve of puzzle 11, a first-open with a campaign
        // payload, and an unpaid view of puzzle 12. The query by CREATED returns all three.
        io(() -> dao.insert(UserEvent.create(UserEventType.PUZZLE_SOLVED, 11L, true)));
        long second = io(() -> dao.insert(UserEvent.create(UserEventType.APP_FIRST_OPENED, new UserEventAppsFlyerPayload(data))));
        io(() -> dao.insert(UserEvent.create(UserEventType.PUZZLE_VIEWED, 12L, false)));
        // getByStatus takes a status value and a row limit, and returns rows in ascending id
        // order.
        List<UserEvent> created = io(() -> dao.getByStatus(UserEventStatus.CREATED.getVal(), 15));
        assertEquals(3, created.size());
        assertTrue(created.get(0).id < created.get(1).id && created.get(1).id < created.get(2).id);
        assertEquals("spring", created.get(1).appsFlyerPayload.campaign);
        assertEquals(Boolean.TRUE, created.get(0).paid);
        assertNull(created.get(0).appsFlyerPayload);

        UserEvent synced = created.get(1);
        synced.status = UserEventStatus.SYNCHRONIZED;
        io(() -> { dao.update(synced); return true; });
        // With a limit of 1 and the middle event now synced, only the oldest remaining CREATED
        // event comes back.
        List<UserEvent> left = io(() -> dao.getByStatus(UserEventStatus.CREATED.getVal(), 1));
        assertEquals(1, left.size());
        assertEquals(created.get(0).id, left.get(0).id);
        List<UserEvent> done = io(() -> dao.getByStatus(UserEventStatus.SYNCHRONIZED.getVal(), 15));
        // The synced row keeps its id and type through the update.
        assertEquals(second, done.get(0).id);
        assertEquals(UserEventType.APP_FIRST_OPENED, done.get(0).type);
    }
}

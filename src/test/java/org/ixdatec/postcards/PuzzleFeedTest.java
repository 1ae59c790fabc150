/*
 * Robolectric tests of the puzzle feed: MainActivity's pager over the stub server's puzzles,
 * loaded ten ids at a time. Before each test the server gets 25 puzzles and doses of 3, and the
 * captured job list is emptied; after each test the defaults return and the feed is up again.
 * start signs in through the splash screen and can put a test Clock into the application
 * component, so feed limits can be driven by hand. The Jobs shadow records the intents given to
 * JobScheduler, so a test can find a queued event and run it through the service.
 */
package org.ixdatec.postcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.stub.StubServer;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.ixdatec.postcards.view_models.PuzzlesListEvent.STATUS;
import org.ixdatec.postcards.view_models.SharedViewModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import unnamed.ApplicationComponent;
import unnamed.Clock;
import unnamed.PuzzleGameFragment;

/** The feed (issue 7): MainActivity's pager over the stub server's puzzles, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PuzzleFeedTest.Jobs.class)
public class PuzzleFeedTest {
    private StubServer server;

    @Before
    public void longerFeed() throws Exception {
        server = AppTestSupport.server();
        server.puzzleCount = 25;
        server.doseItems = 3;
        Jobs.work.clear();
    }

    @After
    public void restore() {
        server.puzzleCount = StubServer.DEFAULT_PUZZLES;
        server.doseItems = StubServer.DOSE_ITEMS;
        server.feedDown = false;
    }

    /** Signs in through the splash screen, puts clock (if any) in the component, opens the feed. */
    static MainActivity start(Clock clock) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.await(splash::isFinishing);
        if (clock != null) {
            // The clock is placed in the component's sessionStore field before MainActivity is
            // built.
            component().sessionStore = clock;
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ApplicationComponent component() {
        return (ApplicationComponent) ((PuzzleApplication) RuntimeEnvironment.getApplication()).generatedComponent();
    }

    static PuzzleGameFragment shownPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first attached page with a loaded puzzle, or null, which callers poll
            // until it is set.
            if (fragment instanceof PuzzleGameFragment && ((PuzzleGameFragment) fragment).puzzle != null) {
                return (PuzzleGameFragment) fragment;
            }
        }
        return null;
    }

    private static int count(MainActivity main) {
        return main.binding.pager.getAdapter().getItemCount();
    }

    @Test
    public void firstPageIsShownAndTheLastIdsLoadTheNext() throws Exception {
        MainActivity main = start(null);
        SharedViewModel vm = main.sharedViewModel;
        // A subscriber's pager is not capped by the free tier's limit.
        server.setSubscriptionActive(ApplicationComponent.getImageLoader(component()).get().getName(), true);
        // With the user subscribed on the server, observeSubscriptionChanges lets the view model
        // see it, so the action button hides and the pager shows ten pages.
        vm.observeSubscriptionChanges();
        AppTestSupport.await(() -> !main.shouldShowActionButton() && count(main) == 10);
        assertEquals(1L, (long) vm.puzzleManager.puzzleIds.get(0));
        AppTestSupport.await(() -> shownPage(main) != null);
        assertEquals(1L, shownPage(main).puzzle.getId());

        // Selecting position 7, near the end of the ten loaded ids, makes the next ten load,
        // ending at id 20.
        main.binding.pager.setCurrentItem(7, false);
        AppTestSupport.await(() -> count(main) == 20);
        assertEquals(20L, (long) vm.puzzleManager.puzzleIds.get(19));
    }

    @Test
    public void anErrorOffersARetryThatLoadsTheFeed() throws Exception {
        server.feedDown = true;
        MainActivity main = start(null);
        SharedViewModel vm = main.sharedViewModel;
        // With the feed down, the list event reaches ERROR and the list fragment shows its error
        // view.
        AppTestSupport.await(() -> vm.puzzlesListEvent.getValue().getStatus() == STATUS.ERROR);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.list_container).getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.error_loading).getVisibility());

        server.feedDown = false;
        list.findViewById(R.id.retry).performClick();
        // The retry click sets LOADING at once, before the request returns.
        assertEquals(STATUS.LOADING, vm.puzzlesListEvent.getValue().getStatus());
        AppTestSupport.await(() -> vm.puzzlesListEvent.getValue().isSuccess());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(count(main) > 0);
    }

    @Test
    public void selectingAPageRecomputesTheFeedLimitWithANewDoseAfterTheTimeout() throws Exception {
        // A one-element array lets the test move the time the clock lambda returns.
        long[] now = {1_000_000L};
        MainActivity main = start(() -> now[0]);
        SharedViewModel vm = main.sharedViewModel;
        AppTestSupport.await(() -> vm.config.getValue() != null && vm.feedLimitation.getValue() != null);
        // Once the stored config is read, the limit stays until the timeout has passed.
        main.binding.pager.setCurrentItem(1, false);
        long available = vm.feedLimitation.getValue().getAvailablePuzzles();
        main.binding.pager.setCurrentItem(2, false);
        assertEquals(available, vm.feedLimitation.getValue().getAvailablePuzzles());
        // The pager shows at most ten pages even when more puzzles are available.
        assertEquals(Math.min(10, available), count(main));

        // Moves the clock forward by exactly the dose timeout in milliseconds, which the next page
        // selection must treat as expired.
        now[0] += StubServer.DOSE_TIMEOUT_SEC * 1000L;
        main.binding.pager.setCurrentItem(1, false);
        // After the timeout, selecting a page adds one dose of 3 puzzles and records the current
        // time as the restriction time.
        assertEquals(available + server.doseItems, vm.feedLimitation.getValue().getAvailablePuzzles());
        assertEquals(now[0], vm.feedLimitation.getValue().getRestrictionTime());
        assertEquals(Math.min(10, available + server.doseItems), count(main));
    }

    @Test
    public void aShownPageQueuesPuzzleViewed() throws Exception {
        MainActivity main = start(null);
        AppTestSupport.await(() -> count(main) > 1);
        main.binding.pager.setCurrentItem(1, false);
        long id = main.sharedViewModel.puzzleManager.puzzleIds.get(1);
        // Keeps the last captured intent whose puzzle id matches; -1 is the default for intents
        // without one.
        Intent queued = null;
        for (Intent intent : Jobs.work) {
            if (intent.getLongExtra(UserEventIntentService.EXTRA_PUZZLE_ID, -1) == id) {
                queued = intent;
            }
        }
        assertEquals(UserEventType.PUZZLE_VIEWED, queued.getSerializableExtra(UserEventIntentService.EXTRA_EVENT_TYPE));
        // The default is true, so this fails if the extra is missing; the puzzle at position 1 is
        // free.
        assertFalse(queued.getBooleanExtra(UserEventIntentService.EXTRA_PUZZLE_IS_PAID, true));

        // The service, on its worker thread, stores it and sends it to the API.
        UserEventIntentService service = Robolectric.buildService(UserEventIntentService.class).create().get();
        // onHandleWork is called by reflection with access checks turned off.
        Method handle = UserEventIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        Intent work = queued;
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(service, work);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        // The join makes the event reach the server before the check.
        worker.join();
        // The event line must be PUZZLE_VIEWED with a JSON puzzle_id equal to this id and followed
        // by a non-digit, so id 2 does not match 21.
        assertTrue(server.userEvents.stream().anyMatch(e -> e.matches("PUZZLE_VIEWED \\{\"puzzle_id\":" + id + "\\D.*")));
    }

    /** JobScheduler that keeps the work enqueued to it (JobIntentService's queue). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * The list is static and shared by all tests, so longerFeed clears it before each one.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Records the intent, then lets the normal shadow enqueue the job as well.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }
}

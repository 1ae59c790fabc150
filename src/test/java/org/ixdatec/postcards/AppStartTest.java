/*
 * Robolectric tests that start the app the way a user does and check that injection reached every
 * layer. The first test goes from the splash screen to MainActivity on the intent the splash
 * started, waits for the feed and a loaded puzzle page, and checks injected fields down to a
 * page's image view and a view model. It then opens the purchase screen and goes back. The second
 * test builds two services and checks their injected fields.
 */
package org.ixdatec.postcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;

import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.services.MessagingService;
import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.ixdatec.postcards.view_models.ScreenNavigation;
import org.ixdatec.postcards.view_models.UserSettingsViewModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.PurchaseFragment;
import unnamed.PuzzleGameFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void startServer() throws Exception {
        // Starts the stub server only on the first call of the run; later calls return the same
        // server.
        AppTestSupport.server();
    }

    @Test
    public void startsFromSplashToTheFeedWithEverythingInjected() throws Exception {
        PuzzleApplication app = (PuzzleApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.sessionManager);
        assertNotNull(app.workerFactory);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.presenter);
        // await runs the main looper until the splash finishes, failing after ten seconds.
        AppTestSupport.await(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(app.sessionManager.tokenModel.getAccessToken());

        // Passing the splash's intent builds MainActivity with the extras a real start would
        // carry.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        assertNotNull(main.sessionMonitor);
        AppTestSupport.await(() -> !main.sharedViewModel.puzzleManager.puzzleIds.isEmpty());
        // A PuzzleGameFragment counts only once its puzzle field is set, not merely because it is
        // attached.
        AppTestSupport.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PuzzleGameFragment && ((PuzzleGameFragment) fragment).puzzle != null) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(main.binding.pager.getAdapter().getItemCount() > 0);

        PuzzleGameFragment page = (PuzzleGameFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PuzzleGameFragment).findFirst().get();
        assertNotNull(page.saverProvider.get());
        assertNotNull(page.soundManager);
        assertNotNull(page.haptics);
        assertNotNull(page.binding.image.bitmapFactory);
        assertNotNull(new ViewModelProvider(main).get(UserSettingsViewModel.class).settingsStore);

        // After three viewed puzzles the action button opens the purchase screen over the faded-in overlay.
        for (int position = 1; position <= 3; position++) main.binding.pager.setCurrentItem(position, false);
        // The button appears after looper work, so the test waits for it instead of checking at
        // once.
        AppTestSupport.await(() -> main.binding.actionButton.getVisibility() == View.VISIBLE);
        main.binding.actionButton.performClick();
        // One second of looper time lets the fragment transaction and the overlay fade run to
        // their end before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.screen_container) instanceof PurchaseFragment);
        assertEquals(View.VISIBLE, main.binding.overlayView.getVisibility());
        assertEquals(1.0f, main.binding.overlayView.getAlpha(), 0.0f);
        // Going back to MAIN must hide the overlay with GONE, not just leave it transparent.
        main.sharedViewModel.navigateTo(ScreenNavigation.MAIN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.binding.overlayView.getVisibility());
    }

    @Test
    public void servicesAreInjectedFromTheServiceComponent() {
        // create() runs the service's onCreate, and the injected fields are checked afterwards.
        assertNotNull(Robolectric.buildService(UserEventIntentService.class).create().get().userStatsRepository);
        MessagingService messaging = Robolectric.buildService(MessagingService.class).create().get();
        assertNotNull(messaging.tokenStore);
        assertNotNull(messaging.timestampStore);
    }
}

package org.ixdatec.postcards;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.app.EnqueuedWork;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.stub.StubServer;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import unnamed.PuzzleGameFragment;

/**
 * The README's start command, not a test of the suite: runs the app under Robolectric against the
 * stub server, from the launcher activity to the main screen with its first puzzle loaded, and
 * draws that screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = AppTestSupport.server();
        EnqueuedWork events = EnqueuedWork.capture(
                new ComponentName(RuntimeEnvironment.getApplication(), UserEventIntentService.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.await(splash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        AppTestSupport.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PuzzleGameFragment && ((PuzzleGameFragment) f).puzzle != null));
        // Lets the page's fade-in finish before the screen is drawn.
        Thread.sleep(500);
        AppTestSupport.await(() -> true);

        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File(System.getProperty("app.screen", "target/main-screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main screen is drawn to " + file.getAbsolutePath());

        // Robolectric's JobScheduler runs no jobs: the events the run queued go through the event
        // service here, as the system would run them, and reach the stub server.
        UserEventIntentService service = Robolectric.buildService(UserEventIntentService.class).create().get();
        Method handle = UserEventIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        ExecutorService io = Executors.newSingleThreadExecutor();
        for (Intent event : events.intents) {
            io.submit(() -> handle.invoke(service, event)).get(10, TimeUnit.SECONDS);
        }
        io.shutdown();
        events.release();
        System.out.println("User events at the stub server: " + server.userEvents);
    }
}

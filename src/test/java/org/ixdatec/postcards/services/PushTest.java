/*
 * Covers push handling against the stub server. The current token is sent once the main screen
 * starts after sign-in. A token that arrives before sign-in queues no FCM_TOKEN_SENDER work, while
 * one that arrives after sign-in is sent by exactly one unique work that succeeds. Data messages
 * set the badge notification only when no activity is in the foreground and the message is dated
 * after the session.
 */
package org.ixdatec.postcards.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.ixdatec.postcards.AppTestSupport;
import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.stub.StubServer;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BadgeHelper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final PuzzleApplication app = (PuzzleApplication) RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void theTokenIsSentAtStart() throws Exception {
        // The token is read first and then looked for among the tokens the server received.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Robolectric.buildActivity(MainActivity.class, UserEventsTest.signIn()).setup();
        AppTestSupport.await(() -> server.pushTokens.containsValue(token));
    }

    @Test
    public void aNewTokenOfASignedInUserIsSentByTheWorker() throws Exception {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        WorkManager workManager = WorkManager.getInstance(app);
        service.onNewToken("before-sign-in");
        // Before sign-in there is no user to send the token for, so no unique work is queued.
        assertTrue(workManager.getWorkInfosForUniqueWork("FCM_TOKEN_SENDER").get().isEmpty());

        UserEventsTest.signIn();
        service.onNewToken("refreshed-token");
        AppTestSupport.await(() -> server.pushTokens.containsValue("refreshed-token"));
        // get() on the work query throws checked exceptions, so they are rethrown as an
        // AssertionError to fit the polling lambda and fail the test.
        AppTestSupport.await(() -> {
            try {
                List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("FCM_TOKEN_SENDER").get();
                // Exactly one work under the unique name must exist, and it must have finished
                // with SUCCEEDED.
                return work.size() == 1 && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aDataMessageSetsTheBadgeOnlyInTheBackgroundAndWhenNewerThanTheSession() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        RemoteMessage newer = new RemoteMessage.Builder("app").addData("badge", "4")
                .addData("dateCreateGMT", String.valueOf(System.currentTimeMillis() + 60_000)).build();
        // A started activity puts the app in the foreground, so the first message must leave no
        // notification.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        service.onMessageReceived(newer);
        // Idling the main looper runs work posted by the service before the notifications are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        activity.pause().stop();
        // Now in the background, but this message is dated 1 ms after the epoch, so it is older
        // than the session and is ignored.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("badge", "2").addData("dateCreateGMT", "1").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // In the background and newer than the session, the message finally shows the badge with
        // its number 4.
        service.onMessageReceived(newer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(notifications).getNotification(BadgeHelper.NOTIFICATION_ID).number);
    }
}

/*
 * Handles push data messages and refreshed push tokens. A message with a badge key updates the
 * launcher badge, but only when the app may post notifications. That update runs through a task
 * posted to the main thread, where updateBadge weighs the message time against a stored timestamp.
 * A new token goes to FcmTokenWorker as unique background work, and only once the stored token
 * model holds an access token.
 */
package org.ixdatec.postcards.services;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.inject.Inject;

import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.services.workers.FcmTokenWorker;

import unnamed.BadgeHelper;
import unnamed.BaseMessagingService;
import unnamed.SessionCounter;
import unnamed.StringChecks;
import unnamed.TokenStorage;

public class MessagingService extends BaseMessagingService {
  @Inject public TokenStorage tokenStore;
  @Inject public SessionCounter timestampStore;

  @Override
  public void onMessageReceived(RemoteMessage message) {
    if (message.getData().isEmpty()) {
      return;
    }
    // Only data messages carrying a badge key reach the badge logic; all others are dropped.
    if (message.getData().get("badge") != null) {
      Map<String, String> pushData = message.getData();
      boolean notificationsEnabled = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationsEnabled = notificationManager.areNotificationsEnabled();
      } else {
        // Before API 24 the notification setting is only reachable through hidden AppOpsManager members
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = getApplicationInfo();
        String packageName = getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
          Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
          Method checkOpNoThrow =
              appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
          int postNotificationOp =
              (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
          if ((Integer) checkOpNoThrow.invoke(appOps, postNotificationOp, uid, packageName) == AppOpsManager.MODE_ALLOWED) {
            notificationsEnabled = true;
          }
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
            | InvocationTargetException | IllegalAccessException | RuntimeException e) {
          // If any reflective step fails, notifications count as enabled, so badges still update.
          notificationsEnabled = true;
        }
      }
      if (notificationsEnabled) {
        new Handler(Looper.getMainLooper()).post(() -> updateBadge(pushData));
      }
    }
  }

  @Override
  public void onNewToken(String refreshedToken) {
    super.onNewToken(refreshedToken);
    // Without an access token no upload is scheduled, so this refreshed token is not sent at this
    // point.
    if (tokenStore.tokenModel.getAccessToken() == null) {
      return;
    }
    // REPLACE on the unique name FCM_TOKEN_SENDER cancels any earlier queued or running upload and
    // keeps only this token. The TOKEN key must match the one FcmTokenWorker reads.
    WorkManager.getInstance(getApplicationContext())
        .beginUniqueWork(
            "FCM_TOKEN_SENDER",
            ExistingWorkPolicy.REPLACE,
            new OneTimeWorkRequest.Builder(FcmTokenWorker.class)
                .setInputData(new Data.Builder()
                    .putString("TOKEN", refreshedToken)
                    .build())
                .build())
        .enqueue();
  }

  public void updateBadge(Map<String, String> pushData) {
    String badge = pushData.get("badge");
    // Text that StringChecks rejects gives 0; otherwise the value must parse as an int or
    // NumberFormatException is thrown on the main thread.
    int badgeCount = StringChecks.isNotEmpty(badge) ? Integer.parseInt(badge) : 0;
    String dateCreateGmt = pushData.get("dateCreateGMT");
    long messageTimestamp = dateCreateGmt != null ? Long.parseLong(dateCreateGmt) : 0L;
    PuzzleApplication app = (PuzzleApplication) getApplication();
    // Sets the count only when the inForeground flag is false and the message either has no time
    // or is newer than getLastTimestamp. With a stored 500, a message stamped 700 sets the badge
    // and one stamped 300 does not.
    if (!app.lifecycleCallbacks.inForeground
        && (messageTimestamp == 0L || timestampStore.getLastTimestamp() < messageTimestamp)) {
      BadgeHelper.setCount(getApplicationContext(), badgeCount);
    }
  }
}

/*
 * Shows a count on the launcher icon through a single silent notification that carries the number.
 * A count of 0 or less removes that notification instead.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.ixdatec.postcards.R;

/**
 * The count on the launcher icon's badge. Launchers show it from a silent notification that
 * carries the number; a count of 0 removes that notification.
 */
public final class BadgeHelper {
    public static final String CHANNEL_ID = "badge";
    public static final int NOTIFICATION_ID = 1;

    private BadgeHelper() {
    }

    public static void setCount(Context context, int count) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Negative counts are treated like 0 and cancel the badge notification.
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Channels exist from API 26. Creating one that already exists leaves its importance
        // alone, so repeating this on each call does not stack channels.
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_MIN makes no sound and keeps the notification out of the status bar,
            // while setShowBadge still lets launchers show the count.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(true);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Reusing the same id replaces the earlier notification, so the badge shows the latest
        // count, for example 3 and not 2 plus 3.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build());
    }
}

package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.garbevo.takuin.app.R;

/**
 * Notification channel of the app's own notifications (API 26 and later).
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "takuin";

    private NotificationHelper() {
    }

    /** Creates the channel once and puts the notification on it. */
    public static void applyChannel(Notification.Builder builder) {
        Context context = AppHolder.get().application;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        builder.setChannelId(CHANNEL_ID);
    }
}

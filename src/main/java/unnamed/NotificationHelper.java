package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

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
        builder.setChannelId(channelId(AppHolder.get().application));
    }

    /** Creates the channel once, where Android has channels, and returns its id. */
    public static String channelId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }
}

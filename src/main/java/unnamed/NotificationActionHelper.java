/*
 * Marks a notification action builder as not requiring authentication.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationActionHelper {
	public static void disableAuthenticationRequirement(Notification.Action.Builder builder) {
		builder.setAuthenticationRequired(false);
	}
}

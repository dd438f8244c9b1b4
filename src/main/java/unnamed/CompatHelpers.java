/*
 * Collects one-line static wrappers that forward to Android framework calls on MenuItem,
 * Notification.Builder, Icon, ViewConfiguration and Context, plus a file move helper. Several
 * notification setters pass a fixed value instead of taking one, and the two receiver helpers
 * differ only in the flags they pass. No method keeps state.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.google.android.gms.common.api.internal.zabr;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 封装 Android API 兼容性工具方法
 */
public abstract class CompatHelpers {

    public static void setTooltipText(MenuItem menuItem, CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

    public static void setTimeoutAfter(Notification.Builder builder) {
        builder.setTimeoutAfter(0L);
    }

    public static void setSettingsText(Notification.Builder builder) {
        builder.setSettingsText((CharSequence) null);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode iconTintMode) {
        menuItem.setIconTintMode(iconTintMode);
    }

    public static void setIconTintList(MenuItem menuItem, ColorStateList iconTintList) {
        menuItem.setIconTintList(iconTintList);
    }

    /**
     * Passes 0, the value of Notification.GROUP_ALERT_ALL.
     */
    public static void setGroupAlertBehavior(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    /**
     * Uses the channel-id constructor added in API level 26; channelId names the notification
     * channel the built notification is posted to.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

  public static void setContentDescription(MenuItem menuItem, CharSequence contentDescription) {
      menuItem.setContentDescription(contentDescription);
  }

    /**
     * Passes 0, the value of Notification.BADGE_ICON_NONE.
     */
    public static void setBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(0);
    }

    public static Icon createWithAdaptiveBitmap(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static void setShortcutId(Notification.Builder builder) {
        builder.setShortcutId((String) null);
    }

    /**
     * The shortcut overloads that take modifier flags need API level 26, as do the tooltip,
     * content description and icon tint setters here.
     */
    public static void setNumericShortcut(MenuItem menuItem, char numericChar, int numericModifiers) {
        menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    public static void setAlphabeticShortcut(MenuItem menuItem, char alphaChar, int alphaModifiers) {
        menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

  /**
   * No broadcast permission and no handler, so onReceive runs on the main thread; flags 2 is
   * Context.RECEIVER_EXPORTED, which lets other apps' broadcasts reach the receiver.
   */
  public static Intent registerExportedReceiver(Context context, zabr receiver, IntentFilter filter) {
      return context.registerReceiver(receiver, filter, null, null, 2);
  }

    /**
     * Same call with flags 0, so no export flag is given.
     */
    public static Intent registerReceiver(Context context, zabr receiver, IntentFilter intentFilter) {
        return context.registerReceiver(receiver, intentFilter, null, null, 0);
    }

    public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    /**
     * Returns true once Files.move succeeds, replacing any existing target; an IOException, such
     * as a missing source or a non-empty target directory, gives false instead of throwing.
     */
    public static boolean moveFile(File file, File to) {
        try {
            Files.move(
                    file.toPath(),
                    to.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

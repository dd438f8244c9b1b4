/*
 * Registers three boolean session flags in a static initializer, each defaulting to true, against
 * FlagConfig's content URI; only the check-on-reset flag is kept in a field.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementSessionFlags {
   public static final ConfigFlag sessionsCheckOnResetFlag;

   static {
      Uri uri = FlagConfig.getContentUri();
      FlagBuilder builder = new FlagBuilder(uri, false, true);

      sessionsCheckOnResetFlag = builder.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
      builder.createFlag("measurement.client.sessions.check_on_startup", true);
      builder.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
   }
}

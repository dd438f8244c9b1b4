package unnamed;

import android.content.Context;

import com.garbevo.takuinsharedlib.activities.HelperActivity;
import com.garbevo.takuinsharedlib.model.LicenseModel;

import java.text.MessageFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Receives the license fetched for the device and warns when it is about to expire or has
 * expired. The delegate is the HelperActivity that asked.
 */
public final class LicenseChecker implements LicenseCallback {
   // Selects which of the wrapped behaviours this instance provides.
   public final byte type;
   public Object delegate;

   public LicenseChecker(Object delegate, byte type) {
      this.type = type;
      this.delegate = delegate;
   }

   public void checkLicense(LicenseModel license) {
      Context activity = (HelperActivity)this.delegate;

      try {
         // Only licenses that can expire and have an end date are checked.
         if (license.canExpire() && license.getEndDate() != null) {
            long daysLeft = UiUtils2.differenceIn(new Date(), license.getEndDate(), TimeUnit.DAYS);
            // Warn during the last 15 days before the end date and afterwards.
            if (daysLeft <= 15L) {
               // Zero or fewer days left selects one message, and 1 to 15 days selects the other.
               int messageId = daysLeft <= 0L ? StringResources.license_expire : StringResources.license_expired;
               String endDate = ValueFormatter.DOTTED_DATE.format(license.getEndDate());
               UiUtils2.makeToast(activity, MessageFormat.format(activity.getString(messageId), endDate), 1, 0).show();
            }
         }
      } catch (Exception e) {
         Logger4.log("sharedlib.LicenseReceiver", "onSuccess()", e, 6, activity);
      }

   }
}

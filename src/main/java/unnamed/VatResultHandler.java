package unnamed;

import android.content.Context;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.VatCheckResult;

/**
 * Shows the result of a VAT number check in the partner dialog of its VatLookupCallback
 * delegate, or a toast when the check failed.
 */
public final class VatResultHandler {
   // Selects which of the wrapped behaviours this instance provides.
   public final byte type;
   public Object delegate;

   public VatResultHandler(Object delegate, byte type) {
      this.type = type;
      this.delegate = delegate;
   }

   public void showVatCheckFailed() {
      Log.w("VIES_DEBUG", "onError callback fired (VIES lookup failed or returned unparseable/invalid)");
      Context context = ((VatLookupCallback)this.delegate).dialog.context;
      UiUtils2.makeToast(context, context.getString(R.string.vies_check_failed), 0, 2).show();
   }

   public void applyVatResult(VatCheckResult result) {
      PartnerDialog dialog = ((VatLookupCallback)this.delegate).dialog;
      Log.d("VIES_DEBUG", "onResult: valid=" + result.isValid() + ", name=" + result.getName() + ", street=" + result.getStreet() + ", postcode=" + result.getPostcode() + ", city=" + result.getCity() + ", error=" + result.getErrorMessage());
      // An invalid result shows the failure toast and leaves every field untouched.
      if (!result.isValid()) {
         Context context = dialog.context;
         UiUtils2.makeToast(context, context.getString(R.string.vies_check_failed), 0, 2).show();
         return;
      }

      // Blank or null values never overwrite what the user typed.
      if (result.getName() != null && !result.getName().trim().isEmpty()) {
         dialog.nameField.setText(result.getName());
      }

      if (result.getStreet() != null && !result.getStreet().trim().isEmpty()) {
         dialog.addressField.setText(result.getStreet());
      }

      // City and postcode are applied only together, and the field shows postcode first: "1000"
      // and "X" give "1000 X".
      if (result.getCity() != null && !result.getCity().trim().isEmpty() && result.getPostcode() != null && !result.getPostcode().trim().isEmpty()) {
         dialog.foreignCity = result.getCity();
         dialog.foreignPrefix = result.getPostcode();
         dialog.cityField.setText(result.getPostcode() + " " + result.getCity());
      }

   }
}

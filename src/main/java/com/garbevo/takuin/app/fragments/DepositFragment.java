/*
 * Form fragment that records a single payment of type 4 or 5 as its own receipt. onViewCreated
 * binds the amount field and type spinner, restores saved input and registers the fragment with
 * the hosting TakuinEditActivity as a DBFormCallback. The activity then drives onReload,
 * onValidate and onSave with an open database. onSave validates the amount, inserts a receipt in
 * the open session along with its payment, and starts an upload of that receipt.
 */
package com.garbevo.takuin.app.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ReceiptsUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.model.PaymentModel;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import java.util.Scanner;

import unnamed.CityColumns;
import unnamed.ErrorLogger;
import unnamed.TableSqlite;

public class DepositFragment extends Fragment implements DBFormCallback {
   /**
    * Bound in onViewCreated; every other callback assumes that has already run.
    */
   public EditText amountField;
   public Spinner typeSpinner;

   @Override
   public final int getPriority() {
      return 0;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      return inflater.inflate(R.layout.fragment_deposit, container, false);
   }

   @Override
   public final boolean onReload(SQLiteDatabase database, Context context) {
      this.amountField.setText("");
      this.typeSpinner.setSelection(0);
      return true;
   }

   /**
    * Returns true only when both the receipt row and its payment row were inserted. Each
    * validation failure sets an error on the amount field and returns false.
    */
   @Override
   public final boolean onSave(SQLiteDatabase database) {
      Context context = this.requireActivity();

      double amount;
      try {
         String text = this.amountField.getText().toString();
         // Only the first whitespace-separated token is parsed, so "12.50 abc" gives 12.5. A comma
         // decimal such as "12,50", or empty text, throws and lands in the catch below.
         amount = Double.parseDouble(new Scanner(text).next());
         // Amounts below one cent, including zero and negatives, are refused.
         if (amount < 0.01D) {
            String error = context.getString(R.string.amount_value_error);
            this.amountField.setError(error);
            return false;
         }
      } catch (Exception e) {
         String error = context.getString(R.string.amount_value_error);
         this.amountField.setError(error);
         return false;
      }

      // spinner positions map to payment types 4 and 5; type 5 is booked as a negative amount
      int paymentType = this.typeSpinner.getSelectedItemPosition() + 4;
      double signedAmount = amount;
      if (paymentType == 5) {
         signedAmount = -amount;
      }

      UserPreferences preferences = new UserPreferences(context);
      String userId = preferences.getLoggedUserId();
      // User id "1" may not record this payment and gets the admin_cannot_charge message.
      if ("1".equals(userId)) {
         String error = context.getString(R.string.admin_cannot_charge);
         this.amountField.setError(error);
         return false;
      } else {
         try {
            TableSqlite receipts = new TableSqlite(database, (byte)4);
            SessionSqlite sessions = new SessionSqlite(database);
            // The receipt is tied to the logged user and the open session's id. Any exception here
            // or below is logged and the save fails.
            ReceiptModel receipt = receipts.insertReceipt(userId, sessions.getOpenSession().getId(), null, null);
            if (receipt != null) {
               PaymentSqlite payments = new PaymentSqlite(database);
               PaymentModel payment = payments.insert(receipt.getId(), paymentType, signedAmount, null);
               if (payment != null) {
                  // The upload starts only after the payment row exists and sends the receipt as
                  // JSON built from the same database. Its outcome does not change this method's
                  // result.
                  HTTPService service = new HTTPService(context);
                  String script = "uploadReceipt.php";
                  String[] receiptIds = new String[]{receipt.getId()};
                  ReceiptsUploadListener listener = new ReceiptsUploadListener(receiptIds);
                  service.postDataToServer(null, script, service.createJsonReceipt(database, receipt.getId()), listener);
               }

               if (payment != null) {
                  return true;
               }
            }

            return false;
         } catch (Exception e) {
            StringBuilder message = new StringBuilder("onSave(): ");
            ErrorLogger.logError(e, message, "DepositFragment");
            return false;
         }
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // Keys read back in onViewCreated to restore the form.
      outState.putString("amountEdit", this.amountField.getText().toString());
      outState.putInt("depositType", this.typeSpinner.getSelectedItemPosition());
   }

   /**
    * Returns no message; the amount is checked in onSave, which marks the field itself.
    */
   @Override
   public final String onValidate(SQLiteDatabase database) {
      return null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedState) {
      TakuinEditActivity activity = (TakuinEditActivity)this.requireActivity();
      EditText amountEdit = (EditText)view.findViewById(R.id.amountEdit);
      this.amountField = amountEdit;
      Spinner spinner = (Spinner)view.findViewById(R.id.type_spinner);
      this.typeSpinner = spinner;
      ArrayAdapter adapter = ArrayAdapter.createFromResource(activity, R.array.deposit_types, android.R.layout.simple_spinner_item);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.typeSpinner.setAdapter(adapter);
      // Edits to the amount are passed to the activity's lifecycleCallbacks watcher.
      this.amountField.addTextChangedListener(activity.lifecycleCallbacks);
      EditText amount = this.amountField;
      int selection;
      if (savedState != null) {
         String savedAmount = savedState.getString("amountEdit");
         amount.setText(savedAmount);
         int count = this.typeSpinner.getAdapter().getCount();
         // The saved spinner position is passed through CityColumns.clampIndex with the adapter's
         // item count before it is selected.
         selection = CityColumns.clampIndex(savedState.getInt("depositType", 0), count);
      } else {
         amount.setText("");
         selection = 0;
      }

      this.typeSpinner.setSelection(selection);
      this.amountField.requestFocus();
      // 4 is SOFT_INPUT_STATE_VISIBLE, which asks for the keyboard to show along with the focused
      // amount field.
      activity.getWindow().setSoftInputMode(4);

      try {
         // Registers this fragment so the activity calls its reload, validate and save methods; a
         // failure here is only logged.
         activity.addCallback(this);
      } catch (Exception e) {
         StringBuilder message = new StringBuilder("onActivityCreated(): ");
         ErrorLogger.logError(e, message, "DepositFragment");
      }

   }
}

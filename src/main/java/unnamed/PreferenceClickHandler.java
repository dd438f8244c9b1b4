/*
 * Handles clicks on data-related preferences of a DataFragment, choosing the action by kind. Kind
 * 0 asks for confirmation of the New Year transfer and warns if a stock draft exists. Kinds 1 and
 * 2 ask for confirmation of restore and sync, but only on an active device. Kind 3 zips the
 * preferences file and database and uploads them with the device serial. Any other kind sends
 * logcat through HTTPService. Every branch returns true, so each click counts as handled.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.preferences_fragments.DataFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
   /**
    * 0 is New Year transfer, 1 restore, 2 sync, 3 debug upload, and any other value logcat
    * sending.
    */
   public final byte kind;
   public final DataFragment fragment;

   public PreferenceClickHandler(final DataFragment fragment, final byte kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(final Preference preference) {
      final DataFragment fragment = this.fragment;
      switch (this.kind) {
         case 0: {
            boolean hasDraft;
            // Try-with-resources closes the cursor and helper. The query asks for at most one row
            // of stock_draft, so moveToFirst reports only whether any draft exists.
            try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(fragment.activity);
                 Cursor cursor = helper.getWritableDatabase()
                         .query("stock_draft", new String[]{"_id"}, null, null, null, null, null, "1")) {
               hasDraft = cursor.moveToFirst();
            } catch (Exception e) {
               Log.e("DataFragment", "hasDraft() check before New Year transfer failed", e);
               // Any failure, such as a missing table, is treated as no draft, so the dialog still
               // opens, just without the warning.
               hasDraft = false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, android.R.style.Theme_Holo_Dialog);
            String message = fragment.getString(R.string.msg_new_year);
            builder.setMessage(hasDraft
                    ? message + "\n\n" + fragment.getString(R.string.msg_new_year_draft_warning) : message);
            builder.setTitle(R.string.title_new_year);
            builder.setPositiveButton(R.string.yes, new DataDialogClickListener(fragment, (byte) 0));
            builder.setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 0));
            (fragment.alertDialog = builder.create()).show();
            return true;
         }
         case 1:
            // Inactive devices get only a long toast and no dialog.
            if (fragment.userPreferences.isDeviceActive()) {
               AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, android.R.style.Theme_Holo_Dialog);
               builder.setMessage(R.string.msg_data_restore);
               builder.setTitle(R.string.title_data_restore);
               // The restore branch (kind 1) passes kind 2 to DataDialogClickListener, and the
               // sync branch (kind 2) passes kind 1, so the listener's numbering differs from this
               // class's.
               builder.setPositiveButton(R.string.yes, new DataDialogClickListener(fragment, (byte) 2));
               builder.setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 2));
               (fragment.alertDialog = builder.create()).show();
            } else {
               StringUtils.prepareToast(Toast.makeText(fragment.activity, R.string.device_unregistered, Toast.LENGTH_LONG)).show();
            }
            return true;
         case 2:
            if (fragment.userPreferences.isDeviceActive()) {
               AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, android.R.style.Theme_Holo_Dialog);
               builder.setMessage(R.string.msg_sync_data);
               builder.setTitle(R.string.title_data_sync);
               builder.setPositiveButton(R.string.yes, new DataDialogClickListener(fragment, (byte) 1));
               builder.setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 1));
               (fragment.alertDialog = builder.create()).show();
            } else {
               StringUtils.prepareToast(Toast.makeText(fragment.activity, R.string.device_unregistered, Toast.LENGTH_LONG)).show();
            }
            return true;
         case 3: {
            final Context context = fragment.activity;
            File dataDir;
            // From API 24 the platform gives the data directory directly. Before that it is built
            // as the system data directory plus "/data/" plus the package name.
            if (Build.VERSION.SDK_INT >= 24) {
               dataDir = context.getDataDir();
            } else {
               dataDir = new File(Environment.getDataDirectory().getAbsolutePath()
                       + "/data/" + context.getPackageName());
            }
            Log.d("datadir", dataDir.getAbsolutePath());
            ArrayList<File> files = new ArrayList<>();
            // The upload covers the default shared preferences file inside the data directory and
            // the database named "takuin".
            files.add(new File(dataDir, "shared_prefs/" + context.getPackageName() + "_preferences.xml"));
            files.add(context.getDatabasePath("takuin"));
            String deviceSerialNumber = new UserPreferences(context).getDeviceSerialNumber();
            // The zip is written under the app's files directory, with a name derived from the
            // device serial and "_takuin.zip", so each device's upload has its own file name.
            String zipName = ErrorLogger.concat(deviceSerialNumber, "_takuin.zip");
            File zipFile = new File(context.getFilesDir(), zipName);
            RequestParams params = new RequestParams();
            try {
               ZipHelper.zip(files, zipFile);
               params.put("files[]", new File[]{zipFile});
            } catch (IOException e) {
               Log.e("sendDatabaseToServer", "Error while zip file creation", e);
               // If zipping fails, the error is logged and the click ends without an upload; the
               // progress dialog is not created or changed.
               return true;
            }
            // The address is the APP_SERVICE_SERVER string plus "uploadDeviceDebug.php", with the
            // device serial added as a serial query parameter.
            String url = context.getString(R.string.APP_SERVICE_SERVER) + "uploadDeviceDebug.php"
                    + ErrorLogger.concat("?serial=", deviceSerialNumber);
            AsyncHttpClient httpClient = HTTPService.getHttpClient();
            String message = context.getString(StringResources.msg_sending_data);
            // A single progress dialog is shared through CityColumns.progressDialog. It is configured
            // once, and later uploads only replace its message.
            ProgressDialog progressDialog = CityColumns.progressDialog;
            // On first use the dialog is set to a horizontal bar with a maximum of 100 that cannot
            // be cancelled. This code only creates or updates it and never calls show.
            if (progressDialog == null) {
               (CityColumns.progressDialog = new ProgressDialog(context)).setMessage(message);
               CityColumns.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
               CityColumns.progressDialog.setIcon(DrawableResources.ic_action_download);
               CityColumns.progressDialog.setMax(100);
               CityColumns.progressDialog.setCancelable(false);
            } else {
               progressDialog.setMessage(message);
            }
            // The post runs asynchronously, and this method returns at once; UploadResponseHandler
            // gets the context for both of its arguments.
            httpClient.post(url, params, new UploadResponseHandler(context, context));
            return true;
         }
         default:
            // Every kind outside 0 to 3 ends here.
            new HTTPService(fragment.activity).sendLogcat(fragment.activity);
            return true;
      }
   }
}

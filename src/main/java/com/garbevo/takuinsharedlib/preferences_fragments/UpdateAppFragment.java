/*
 * Update screen that starts or installs related apps. Each of its three buttons gets a
 * DownloadClickListener holding this fragment and a distinct byte code, and the public static
 * onDownload methods give outside code a way into the matching private handlers. If the target
 * package is already installed, the handler starts that app's configuration action instead of
 * installing anything. If not, it opens InstallActivity with the app's display name, image, update
 * path and APK file name. The print service skips the installed check and always opens the
 * installer.
 */
package com.garbevo.takuinsharedlib.preferences_fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.garbevo.takuinsharedlib.activities.InstallActivity;

import unnamed.DownloadClickListener;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.StringResources;

public class UpdateAppFragment extends PreferenceFragment {
    static final String TAG = "UPATEAPP";

    // entry points used by DownloadClickListener
    public static boolean onDownloadPrint(UpdateAppFragment fragment, Preference preference) {
        // Each static entry forwards to an instance handler that returns true, marking the click
        // as handled.
        return fragment.downloadPrint(preference);
    }

    public static boolean onDownloadTakuin(UpdateAppFragment fragment, Preference preference) {
        return fragment.downloadTakuin(preference);
    }

    public static boolean onDownloadPark(UpdateAppFragment fragment, Preference preference) {
        return fragment.downloadPark(preference);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(LayoutIds.prefs_update_app);

        Preference takuin = findPreference("btnDownloadTakuin");
        // The byte code is the only thing that tells the three listeners apart.
        takuin.setOnPreferenceClickListener(new DownloadClickListener(this, (byte)0));

        Preference park = findPreference("btnDownloadPark");
        park.setOnPreferenceClickListener(new DownloadClickListener(this, (byte)1));

        Preference print_service = findPreference("btnDownloadPrint");
        print_service.setOnPreferenceClickListener(new DownloadClickListener(this, (byte)2));
    }

    private boolean downloadTakuin(Preference preference) {
        // Returns true whichever path the opener takes, including when it only logs an error.
        openTakuinInstaller(getActivity());
        return true;
    }

    private boolean downloadPark(Preference preference) {
        openParkInstaller(getActivity());
        return  true;
    }

    private boolean downloadPrint(Preference preference) {
        openPrintInstaller(getActivity());
        return true;
    }

    private void openParkInstaller(Context context) {
        String DesigneatedPackage = "com.garbevo.park.app";
        // A null launch intent means the package is not installed or has no launcher activity,
        // which selects the installer path below; otherwise the intent only serves as that check
        // and is replaced.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(DesigneatedPackage);
        if (mIntent != null) {
            try {
                // Targets whichever activity answers this action, not the app's launcher;
                // CLEAR_TOP removes activities above an existing instance of it.
                mIntent = new Intent("com.garbevo.park.action.TEST_CONFIGURATION");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  );
                context.startActivity(mIntent);
                return;
            } catch (ActivityNotFoundException err) {
                // installed version has no such activity
                Log.e(TAG, "Can't start activity - too old.");
                // Returns without falling back to the installer, so an installed app with no
                // activity for this action only produces a log line.
                return;
            }
        }

        // InstallActivity reads these four extras: display name, image resource, update path and
        // APK file name.
        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra("name", context.getString(StringResources.takuin_park));
        intent.putExtra("image", DrawableIds.park);
        intent.putExtra("uri",  context.getString(StringResources.APP_UPDATE_PATH));
        intent.putExtra("apkName", "park.apk");
        context.startActivity(intent);
    }

    private void openPortInstaller(Context context) {
        String DesigneatedPackage = "com.garbevo.pristojbe.app";
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(DesigneatedPackage);
        if (mIntent != null) {
            try {
                mIntent = new Intent("com.garbevo.pristojbe.action.TEST_CONFIGURATION");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  );
                context.startActivity(mIntent);
                return;
            } catch (ActivityNotFoundException err) {
                // installed version has no such activity
                Log.e(TAG, "Can't start activity - too old.");
                return;
            }
        }

        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra("name", context.getString(StringResources.takuin_ports));
        intent.putExtra("image", DrawableIds.sidro);
        intent.putExtra("uri",  context.getString(StringResources.APP_UPDATE_PATH));
        intent.putExtra("apkName", "pristojbe.apk");
        context.startActivity(intent);
    }

    private void openPrintInstaller(Context context) {
        context.getPackageManager();
        // No installed check here, so this always opens the installer.
        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra("name", context.getString(StringResources.print_service_name));
        intent.putExtra("image", DrawableIds.print_logo);
        intent.putExtra("uri",  context.getString(StringResources.APP_UPDATE_PATH));
        intent.putExtra("apkName", "printservice.apk");
        context.startActivity(intent);
    }

    private void openTakuinInstaller(Context context){
        String DesigneatedPackage = "com.garbevo.takuin.app";
        // Same check as for the other app: installed means start its configuration action,
        // otherwise install.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(DesigneatedPackage);
        if (mIntent != null) {
            try {
                mIntent = new Intent("com.garbevo.takuin.action.TEST_CONFIGURATION");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  );
                context.startActivity(mIntent);
                return;
            } catch (ActivityNotFoundException err) {
                // installed version has no such activity
                Log.e(TAG, "Can't start activity - too old.");
                return;
            }
        }

        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra("name", context.getString(StringResources.takuin_pos));
        intent.putExtra("image", DrawableIds.takuin);
        intent.putExtra("uri",  context.getString(StringResources.APP_UPDATE_PATH));
        // The APK name differs per app while the update path is shared by all installers.
        intent.putExtra("apkName", "takuin.apk");
        context.startActivity(intent);
    }
}

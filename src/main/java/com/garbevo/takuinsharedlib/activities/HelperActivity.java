/*
 * Base activity that adds a tablet check based on screen size and a license lookup keyed by the
 * device serial number.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

import unnamed.HttpClientHelper;
import unnamed.Logger4;
import unnamed.LicenseChecker;

@SuppressWarnings("unused")
public abstract class HelperActivity extends AppCompatActivity {

    public static boolean isTablet(Context ctx) {
        boolean largeScreen = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean extraLargeScreen = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        // Converts pixels to dp and takes the smaller side. At density 2.0, 1600×2560 px gives 800
        // dp, so the result is whether the layout size is XLARGE; 1200×1920 px gives 600 dp, so
        // the result is whether it is LARGE. A device in the normal size class returns false
        // either way.
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        float smallestWidth = Math.min(widthDp, heightDp);

        if (smallestWidth >= 720) {
            return extraLargeScreen;
        } else {
            return largeScreen;
        }
    }

    public final void checkLicense(DevicePreferences preferences) {
        try {
            final String serialNumber = preferences.getDeviceSerialNumber();

            // No request is made when the serial number is null or empty; any exception is logged
            // at error level and not rethrown.
            if(serialNumber != null && !serialNumber.isEmpty()) {
                HttpClientHelper helper = new HttpClientHelper(this);
                helper.getLicenseInfo(this, preferences.getDeviceSerialNumber(), new LicenseChecker(this, (byte) 8));
            }
        } catch (Exception exc) {
            Logger4.log("takuin.HelperActivity", "testLicenseExpiration()", exc,  Log.ERROR, this);
        }
    }
}

package com.garbevo.takuin.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Puts the programs that a device has beside Takuin into Robolectric's package manager: Google
 * Play services and the Play Store as system apps with Google's certificate (the one that the Play
 * services library itself accepts), and the print-service app with its launcher activity.
 */
public final class DeviceApps {

    private DeviceApps() {
    }

    public static void install() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Signature google = new Signature(googleCertificate());
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
            info.signatures = new Signature[] {google};
            info.signingInfo = new SigningInfo();
            shadowOf(info.signingInfo).setSignatures(new Signature[] {google});
            packages.installPackage(info);
        }
        String printService = "com.garbevo.printservice";
        PackageInfo print = new PackageInfo();
        print.packageName = printService;
        print.applicationInfo = new ApplicationInfo();
        print.applicationInfo.packageName = printService;
        print.applicationInfo.enabled = true;
        packages.installPackage(print);
        ComponentName main = new ComponentName(printService, printService + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** The first certificate of the Play services library's own list of Google certificates. */
    private static byte[] googleCertificate() throws Exception {
        Field list = Class.forName("com.google.android.gms.common.zzn").getDeclaredField("zza");
        list.setAccessible(true);
        Object first = ((Object[]) list.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzc");
        bytes.setAccessible(true);
        return (byte[]) bytes.invoke(first);
    }
}

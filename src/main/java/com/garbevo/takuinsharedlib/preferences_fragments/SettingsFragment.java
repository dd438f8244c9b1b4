/*
 * Device settings screen: sets the print-offer switch and registration button from the app's
 * DevicePreferences subclass, created by reflection, and hands their changes and clicks to
 * dispatchers that receive this fragment. While the fragment is resumed it listens to the default
 * SharedPreferences and, on every change, tells Android's backup service that data changed. Both
 * fields are public, so other classes can reach the preferences objects.
 */
package com.garbevo.takuinsharedlib.preferences_fragments;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

import unnamed.ChangeDispatcher;
import unnamed.ClickDispatcher;
import unnamed.LayoutIds;
import unnamed.StringResources;

public class SettingsFragment extends PreferenceFragment implements  SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_VALUE = 0;

    public DevicePreferences userPreferences;
    public SharedPreferences sharedPreferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because onPause and onResume both use it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        addPreferencesFromResource(LayoutIds.prefs_device_settings);

        Context ctx = getActivity();
        // app-specific UserPreferences implementation in "<package>.io"
        String ioPackage = ctx.getPackageName() + ".io.";
        DevicePreferences prefs;
        try {
            // Builds "<package>.io.UserPreferences" through its Context constructor; any failure
            // is logged and leaves prefs null.
            prefs = (DevicePreferences) Class.forName(ioPackage.concat("UserPreferences")).getConstructor(Context.class).newInstance(ctx);
        } catch (Exception e) {
            Log.e("UserPreferencesFactory", "getInstance", e);
            prefs = null;
        }
        userPreferences = prefs;
        SwitchPreference btnPrintOffer = (SwitchPreference) findPreference("btnPrintOffer");
        // The switch takes its state from userPreferences, not from the XML default.
        btnPrintOffer.setChecked(userPreferences.isPrintOfferOn());
        btnPrintOffer.setOnPreferenceChangeListener(new ChangeDispatcher(this, (byte)1));

        Preference btnRegistration = findPreference("btnRegistration");
        // Three cases: active gives a disabled button titled as registered; deactivated keeps it
        // clickable with a not-active title; otherwise the XML title stays.
        if (userPreferences.isDeviceActive()) {
            btnRegistration.setEnabled(false);
            btnRegistration.setTitle(getString(StringResources.msg_device_registered));
        } else if (userPreferences.isDeviceDeactivated()){
            btnRegistration.setTitle(getString(StringResources.device_not_active));
        }
        // Attached in every case, but a disabled preference never receives the click.
        btnRegistration.setOnPreferenceClickListener(new ClickDispatcher(this, (byte)2));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with onResume, so no change callbacks arrive while the screen is not in front.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // dataChanged only asks for a later backup pass; the changed key s is ignored, so any
        // preference change triggers it.
        BackupManager mBackupManager = new BackupManager(getActivity());
        mBackupManager.dataChanged();
    }
}

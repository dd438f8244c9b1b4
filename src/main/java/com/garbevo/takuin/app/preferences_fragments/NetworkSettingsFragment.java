/*
 * Shows a custom layout with one switch for syncing data on low-speed connections. The switch
 * starts from the stored setting and reports toggles to CheckedToggleListener, which gets this
 * fragment and the UserPreferences instance read here. While the fragment is resumed, any shared
 * preference change asks BackupManager for a backup.
 */
package com.garbevo.takuin.app.preferences_fragments;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.UserPreferences;

import unnamed.CheckedToggleListener;

/**
 * Network settings.<br/>
 * <br/>
 * {@code Fragment form free layout}<br/>
 *
 */
public class NetworkSettingsFragment extends PreferenceFragment implements
        android.content.SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int DEFAULT_VALUE = 0;

	public SharedPreferences sharedPreferences;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle data) {
	    View v = inflater.inflate(R.layout.prefs_network_settings, null);
        UserPreferences userPreferences = new UserPreferences(getActivity());
	    
	    Switch btnSyncData = (Switch) v.findViewById(R.id.btnSyncData);
        // The listener is attached before the initial setChecked(true), so when the setting is
        // already on, that call fires the listener once with true.
        btnSyncData.setOnCheckedChangeListener(new CheckedToggleListener(this, userPreferences));
        
        // Only the true case is set; when the setting is off, the switch keeps the state from the
        // layout.
        if (userPreferences.getSyncDataOnLowSpeed()) {
            btnSyncData.setChecked(true);
        }
        
	    return v;
	}

	@Override
	public final void onPause() {
		super.onPause();
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any changed key, whatever its value, marks the data as changed for backup.
		BackupManager bm = new BackupManager(getActivity());
		bm.dataChanged();
	}
}

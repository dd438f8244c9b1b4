/*
 * Builds the data settings screen from the prefs_data XML and hands each of its buttons a
 * PreferenceClickHandler that carries this fragment and a distinct byte code. The handlers reach
 * back through the public fields and through uploadData, which sends data to the server unless
 * demo mode is active. The fields alertDialog and activeTask are shared with those handlers, and
 * onPause dismisses and clears whatever they hold. While registered, any change to the default
 * shared preferences asks BackupManager to schedule a backup.
 */
package com.garbevo.takuin.app.preferences_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;

import unnamed.ConnectionProgressHandler;
import unnamed.DataSendCallback;
import unnamed.PreferenceClickHandler;
import unnamed.StringUtils;
import unnamed.UiUtils2;

/**
 * Data preferences: new year, restoring, sending and exporting data, sending the log.
 */
public class DataFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int DEFAULT_VALUE = 0;

	public UserPreferences userPreferences;
	public SharedPreferences sharedPreferences;
	/**
	 * Dialog that the click handlers may show; if it is still on screen at pause it is dismissed.
	 */
	public AlertDialog alertDialog;
	/**
	 * Running server task whose progress UI is closed and whose reference is dropped at pause, so
	 * a later pause does nothing more.
	 */
	public ConnectionProgressHandler activeTask;
	public Activity activity;
	
	public final void uploadData() {

		// In demo mode nothing is sent and only the uploading_error toast appears.
		if (userPreferences.isDemoActive()) {
			StringUtils.prepareToast(Toast.makeText(activity, R.string.uploading_error,
					Toast.LENGTH_LONG)).show();
		} else {
			try {

				// The outcome is delivered to DataSendCallback, which gets this fragment; the
				// catch below sees only exceptions thrown while the send is being started.
				new HTTPService(activity, new DataSendCallback(this)).sendDataToServer();

			} catch (Exception e) {
				Log.e("DataFragment", "sendDataToServer", e);
				UiUtils2.makeToast(activity, R.string.not_successfully_transferred,
						Toast.LENGTH_LONG, 3).show();
			}
		}
		
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_data);
		
		userPreferences = new UserPreferences(getActivity());
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		alertDialog = null;
		activeTask = null;
		// Cached so uploadData and onSharedPreferenceChanged work without calling getActivity
		// again.
		activity = getActivity();
		
		// The new year, restore and send entries are used without a null check, so prefs_data must
		// define them; the export and log entries below are optional.
		Preference btnNewYear = findPreference("btnNewYear");
		// The byte given to each handler (0 to 4) is the only thing that tells the five handlers
		// apart here.
		btnNewYear.setOnPreferenceClickListener(new PreferenceClickHandler(this, (byte) 0));

		Preference btnRestorePrefs = findPreference("btnRestoreData");
		btnRestorePrefs.setOnPreferenceClickListener(new PreferenceClickHandler(this, (byte) 1));
		
		Preference btnUploadData = findPreference("btnSendData");
		btnUploadData.setOnPreferenceClickListener(new PreferenceClickHandler(this, (byte) 2));

		Preference btnExportData = findPreference("btnExportData");
		if (null != btnExportData)
			btnExportData.setOnPreferenceClickListener(new PreferenceClickHandler(this, (byte) 3));

		Preference btnUploadLog = findPreference("btnSendLog");
		if (null != btnUploadLog)
			btnUploadLog.setOnPreferenceClickListener(new PreferenceClickHandler(this, (byte) 4));

	}

	@Override
	public final void onPause() {
		super.onPause();
		// Stops backup requests while the screen is paused; onResume registers the listener again.
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

		if (null != alertDialog && alertDialog.isShowing())
			alertDialog.dismiss();

		if (null != activeTask) {
			activeTask.dismissProgress();
			activeTask = null;
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The changed key is ignored, so every preference change requests a backup.
		BackupManager bm = new BackupManager(activity);
		bm.dataChanged();
	}
}

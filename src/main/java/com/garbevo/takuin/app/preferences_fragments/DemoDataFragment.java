/*
 * Shows the demo mode screen, where a switch turns demo mode off and a dialog picks which data
 * categories to erase. The switch starts checked when demo mode is not active, and
 * DemoModeChangeListener handles its changes. showEraseDemoDialog lists seven categories. A single
 * selection array is shared between MultiChoiceListener and the OK button's DialogClickAction, so
 * OK acts on the user's ticks. While the fragment is resumed, every change to the default shared
 * preferences requests a backup.
 */
package com.garbevo.takuin.app.preferences_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.UserPreferences;

import unnamed.DialogCancelClickListener;
import unnamed.DemoModeChangeListener;
import unnamed.DialogClickAction;
import unnamed.MultiChoiceListener;

/**
 * Controlls demo mode.<br/>
 * <br/>
 * {@code Fragment}<br/>
 *
 */
public class DemoDataFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int DEFAULT_VALUE = 0;

	public UserPreferences userPreferences;
	public SharedPreferences sharedPreferences;

	public final void showEraseDemoDialog() {
		Activity activity = getActivity();

		// Initial checked items of the dialog and the selection tracked by its listeners
		boolean[] defaultSelection = {false, false, false, false, false, false, true};
		// Kept separate from defaultSelection, which only seeds the dialog, but given the same
		// values so the tracked state matches the boxes shown; index 6 (upload data) starts
		// ticked.
		boolean[] selection = {false, false, false, false, false, false, true};

		// The order of the options must match the boolean arrays index by index, because the
		// listeners get only the arrays.
		String[] options = new String[7];

		options[0] = activity.getString(R.string.action_products);
		options[1] = activity.getString(R.string.title_units);
		options[2] = activity.getString(R.string.action_taxes);
		options[3] = activity.getString(R.string.users);
		options[4] = activity.getString(R.string.roles_prompt);
		options[5] = activity.getString(R.string.partner_title);
		options[6] = getString(R.string.upload_data);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The builder reads defaultSelection for the initial ticks, while MultiChoiceListener
		// receives selection, so ticking or unticking is recorded in that array.
		builder.setTitle(getString(R.string.demo_erase)).setMultiChoiceItems(
				options, defaultSelection, new MultiChoiceListener(selection));

		// Add the buttons
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogClickAction(this, activity, selection, (byte) 0));
		
		builder.setNegativeButton(getString(R.string.cancel), new DialogCancelClickListener((byte) 4));

		// Create the AlertDialog
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		userPreferences = new UserPreferences(activity);

		// Must come before findPreference, which finds nothing until the XML has been added to the
		// screen.
		addPreferencesFromResource(R.xml.prefs_demo_mode);

		// The cast requires btnTurnOffDemo to be a SwitchPreference in prefs_demo_mode; because
		// the switch means "turn off demo", it starts checked exactly when isDemoActive is false.
		SwitchPreference btnTurnOffDemo = (SwitchPreference) findPreference("btnTurnOffDemo");
		btnTurnOffDemo.setChecked(!userPreferences.isDemoActive());
		btnTurnOffDemo.setOnPreferenceChangeListener(new DemoModeChangeListener(this, activity));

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
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		BackupManager bm = new BackupManager(getActivity());
		bm.dataChanged();
	}
}

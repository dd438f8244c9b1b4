/*
 * Edit screen for fiscalization settings that turns off receipt editing, printing and browsing and
 * never finishes on save. While fiscalization is on, back is blocked until office name and device
 * number are both non-empty. A FirstStart extra shows a welcome dialog, and the settings menu
 * appears only for roles holding the SettingsActivity permission.
 */
package com.garbevo.takuin.app.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.model.RoleModel;

import unnamed.DialogCancelClickListener;
import unnamed.DialogClickAction2;
import unnamed.WorkspaceHolder;

public class FiskalizationActivity extends TakuinEditActivity {
	/**
	 * Reference to this activity, used when building dialogs in onBackPressed.
	 */
	public final FiskalizationActivity self = this;

	@Override
	public final boolean canEditReceipts() {
		return false;
	}

	@Override
	public final boolean canEditReceiptPrint() {
		return false;
	}

	@Override
	public final boolean canBrowseReceipts() {
		return false;
	}

	@Override
	public final void onBackPressed() {
		UserPreferences userPreferences = new UserPreferences(this);
		// With fiscalization off, back always behaves normally.
		if (!userPreferences.hasFiskalization())
			super.onBackPressed();
		else {
			String officeName = userPreferences.getOfficeName();
			String deviceNumber = userPreferences.getDeviceNumber();
			// Both values must be non-empty to leave; an office name with an empty device number
			// opens the warning dialog instead of going back.
			if (!officeName.isEmpty() && !deviceNumber.isEmpty())
				super.onBackPressed();
			else
			new AlertDialog.Builder(self)
					.setIcon(R.drawable.ui_exclamation)
					.setTitle(self.getString(R.string.pref_header_fiskal))
					.setMessage(self.getString(R.string.invalid_fiskalization))
					.setPositiveButton(android.R.string.cancel, new DialogClickAction2(this, (byte) 4))
					.setNegativeButton(R.string.dialog_continue, new DialogCancelClickListener((byte) 7))
					.show();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fiskalization);
		final Intent intent = getIntent();
		// The extra defaults to false, so normal launches show no dialog; the OK action receives
		// the intent rather than the activity.
		if (intent.getBooleanExtra("FirstStart", false)) {
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.pref_header_fiskal))
			.setIcon(R.drawable.ic_launcher)
			.setMessage(getString(R.string.first_start))
			.setPositiveButton(android.R.string.ok, new DialogClickAction2(intent, (byte) 5))
			.show();
		}
	}

	@Override
	public final boolean canFinishAfterSave() {
		return false;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		RoleModel role = (RoleModel) WorkspaceHolder.getScriptInstance().point;
		// Without the permission nothing is inflated, yet the method still returns true.
		if (RoleModel.hasPermission(role, "SettingsActivity")) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_fiskalization, menu);
		}

		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

}

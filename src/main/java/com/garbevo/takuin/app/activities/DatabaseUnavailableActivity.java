/*
 * Shows one non-cancelable alert saying the database is unavailable or an upgrade is incomplete,
 * chosen by intent extras, with an optional detail line.
 */
package com.garbevo.takuin.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuin.app.R;

import unnamed.DialogClickAction2;

/**
 * Shown instead of the normal UI when the local database cannot be opened or
 * upgraded.
 */
public final class DatabaseUnavailableActivity extends AppCompatActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null intent or an absent upgrade_incomplete extra selects the plain unavailable title
		// and message.
		boolean upgradeIncomplete = getIntent() != null && getIntent().getBooleanExtra("upgrade_incomplete", false);
		String baseMessage = getString(upgradeIncomplete ? R.string.db_upgrade_incomplete_message : R.string.db_unavailable_message);

		String detail = getIntent() == null ? null : getIntent().getStringExtra("detail");
		// A null or empty detail leaves the base message alone; a detail of "disk full" is added
		// after a blank line through the db_unavailable_detail format.
		String fullMessage = (detail == null || detail.isEmpty()) ? baseMessage : baseMessage + "\n\n" + getString(R.string.db_unavailable_detail, detail);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(upgradeIncomplete ? R.string.db_upgrade_incomplete_title : R.string.db_unavailable_title);
		builder.setMessage(fullMessage);
		// Back and outside taps cannot dismiss the dialog, so its OK button is the only way out.
		builder.setCancelable(false);
		DialogClickAction2 okAction = new DialogClickAction2(this, (byte) 1);
		builder.setPositiveButton(android.R.string.ok, okAction);
		builder.create().show();
	}
}

/*
 * Builds the screen of recipients for closed cash notifications. It starts from an empty screen,
 * merges the prefs_mail_accounts XML into it, and appends one preference per recipient stored in
 * the local database. The add button and every recipient entry get a RecipientClickListener with
 * this fragment, the screen and a byte code: 0 for adding, 1 for an existing recipient.
 * syncRecipients uploads the local "emailRecipients" resource to the server. While the fragment is
 * resumed, any shared preference change requests a backup.
 */
package com.garbevo.takuin.app.preferences_fragments;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ResourcesUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.MailRecipientModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import unnamed.RecipientClickListener;

/**
 * Manages mail recipients of closed cash notifications.<br/>
 * <br/>
 * {@code Fragment}<br/>
 *
 */
public class MailAccountsFragment extends PreferenceFragment implements View.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int DEFAULT_VALUE = 0;

	public SharedPreferences sharedPreferences;
	public UserPreferences userPreferences;

	public final void addRecipientPreference(PreferenceScreen preferenceScreen,
			String recipient, String address) {
		Preference pref = new Preference(preferenceScreen.getContext());
		// Every recipient shares the key "email", so findPreference cannot tell them apart; only
		// the title (name) and summary (address) do.
		pref.setKey("email");
		pref.setTitle(recipient);
		pref.setSummary(address);
		preferenceScreen.addPreference(pref);
		// Each entry gets the screen so the listener can act on the same screen that shows it.
		pref.setOnPreferenceClickListener(new RecipientClickListener(this,
				preferenceScreen, (byte) 1));
	}

	public final void syncRecipients() {

		Activity activity = getActivity();

		HTTPService httpService = new HTTPService(activity);
		// The writable database is closed by try-with-resources after the upload call is made.
		try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = handler.getWritableDatabase();

            ResourceSqlite resourceSqlite = new ResourceSqlite(db);

			String[] resources = { "emailRecipients" };

			// Posts the current local emailRecipients data as JSON; errors are only logged, so the
			// user gets no message when the sync fails.
			httpService.postDataToServer(null, "uploadResource.php", resourceSqlite.getJsonObject(resources), new ResourcesUploadListener(resources));

		} catch (Exception e) {
			Log.e("DELETE RECIPIENT", "syncRecipients", e);
		}

	}

	@Override
	public final void onClick(View btn) {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Activity activity = getActivity();

		userPreferences = new UserPreferences(activity);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

		// The empty screen is set first because addPreferencesFromResource merges the XML into the
		// current screen; the object passed to the listeners is then the one shown.
		PreferenceScreen preferenceScreen =
				getPreferenceManager().createPreferenceScreen(activity);
		setPreferenceScreen(preferenceScreen);
		addPreferencesFromResource(R.xml.prefs_mail_accounts);

		Preference btnAddAddress = findPreference("btnAddAddress");
		btnAddAddress.setOnPreferenceClickListener(new RecipientClickListener(this,
				preferenceScreen, (byte) 0));

		// Exceptions from opening the database or reading recipients are not caught and leave
		// onCreate.
		try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = handler.getWritableDatabase();

			// Entries are appended in the order returned; an empty result leaves only the XML
			// entries.
			for (MailRecipientModel recipient :
					userPreferences.getClosedCashNotificationRecipients(db)) {

				addRecipientPreference(preferenceScreen, recipient.getName(),
						recipient.getMailAddress());

			}

		}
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

/*
 * Preference screen built from header resources: UserPreferences chooses a demo or a full header
 * set, and an extra header is added for downloading the other app. onResume checks device
 * validity, refreshes the headers and runs a restore or an initial data fetch when the current
 * intent carries the matching action. It then clears the action so the work runs once, and
 * onCreate and onNewIntent keep that intent current across recreation and re-delivery. The
 * ISettingsActivity and ILoggedUser methods answer permission questions from the workspace role
 * and name the database handler class and creator.
 */
package com.garbevo.takuin.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;
import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.interfaces.ISettingsActivity;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.preferences_fragments.UpdateAppFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Creator;
import unnamed.WorkspaceHolder;

public class SettingsActivity extends PreferenceActivity implements ISettingsActivity, ILoggedUser {

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && getIntent() != null) {
			// action was already handled before the activity was recreated
			getIntent().setAction(null);
		}
	}

	@Override
	public final void onBuildHeaders(List<Header> target) {
		// The demo flag is read on each header build, so invalidateHeaders in onResume picks up a
		// change.
		if (new UserPreferences(this).isDemoActive()) {
			loadHeadersFromResource(R.xml.pref_demo_headers, target);
		} else {
			loadHeadersFromResource(R.xml.pref_headers, target);
		}
		// extra header for downloading the other app
		Header header = new Header();
		header.title = getString(R.string.download_other_app);
		header.iconRes = R.drawable.install;
		header.fragment = UpdateAppFragment.class.getName();
		target.add(header);
	}

	@Override
	public final void onHeaderClick(Header header, int position) {
		super.onHeaderClick(header, position);

		// super.onHeaderClick has already run for every header. The print service header then
		// tries an external settings screen by its custom action, and the return skips the
		// fallback when that screen starts.
		if (header.id == R.id.pref_header_print_service) {
			// try starting Settings activity from print_service application
			Intent intent = new Intent("com.garbevo.printservice.action.SETINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				// if the print_service app is not installed
			}

			// Reached only when no activity answers the action.
			UserPreferences appSettings = new UserPreferences(this);
			appSettings.testPrintServiceAvailability();
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		Log.d("SETTINGS", "New intent: " + intent.getAction());
		super.onNewIntent(intent);
		// Storing the new intent lets the following onResume see its action; without it getIntent
		// would still return the old one.
		setIntent(intent);
	}

	@Override
	public final void onResume() {
		super.onResume();
		Context context = this;
		new HTTPService(this).isDeviceValid(this, true);

		// display headers
		invalidateHeaders();

		Intent intent = getIntent();
		if (intent != null) {
			if ("com.garbevo.takuin.action.RESTORE_DATABASE".equals(intent.getAction())) {
				Log.d("SETTINGS", "Restoring database");
				UserPreferences appSettings = new UserPreferences(context);

				HTTPService.restoreDataFromServer(context, appSettings, null);
			} else if ("com.garbevo.takuin.action.INIT_DATABASE".equals(intent.getAction())) {
				Log.d("SETTINGS", "Fetching initial data from server");
				UserPreferences appSettings = new UserPreferences(context);

				HTTPService.getInitDataFromServer(context, appSettings, null);
			}
			// Cleared whether or not an action matched, so returning to this screen does not
			// repeat a restore or fetch.
			intent.setAction(null);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final boolean isValidFragment(String s) {
		// Allows only fragments the headers can open. The programmatic download header is allowed
		// by name, and both header resources are loaded so a fragment from either set passes
		// regardless of the demo flag. Any other name, including null, is refused.
		if (s == null) {
			return false;
		}
		if (UpdateAppFragment.class.getName().equals(s)) {
			return true;
		}
		List<Header> headers = new ArrayList<>();
		loadHeadersFromResource(R.xml.pref_demo_headers, headers);
		loadHeadersFromResource(R.xml.pref_headers, headers);
		for (Header header : headers) {
			if (s.equals(header.fragment)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onBackPressed() {
		// Back always reports RESULT_OK, whether or not a setting changed.
		setResult(RESULT_OK, null);
		super.onBackPressed();
	}

	@Override
	public final void sendToServer(Context context, SQLiteDatabase conn, PersonModel person) {
		// ne treba
	}

	@Override
	public final void sendToServer(Context context, SQLiteDatabase conn, RoleModel role) {
		// ne treba
	}

	@Override
	public final void updateRole(SQLiteDatabase connection, String roleId) {
		// ne treba
	}

	@Override
	public final RoleModel getRole() {
		WorkspaceHolder workspaceHolder = WorkspaceHolder.getScriptInstance();
		return (RoleModel) workspaceHolder.role;
	}

	@Override
	public final PersonModel getLoggedUser() {
		// No logged user is kept here; the role comes from WorkspaceHolder instead.
		return null;
	}

	@Override
	public final boolean canEditReceipts() {
		// Receipt editing needs edit permission on the invoice browser tag, while browsing below
		// needs only the plain permission on the same tag.
		WorkspaceHolder workspaceHolder = WorkspaceHolder.getScriptInstance();
		RoleModel currentRole = (RoleModel) workspaceHolder.role;
		String tag = "InvoiceBrowserActivity";
		return RoleModel.hasEditPermission(currentRole, tag);
	}

	@Override
	public final boolean canEditRoles() {
		// Role and user management are never offered from this screen.
		return false;
	}

	@Override
	public final boolean canEditUsers() {
		return false;
	}

	@Override
	public final boolean canBrowseUsers() {
		return false;
	}

	@Override
	public final boolean canBrowseReceipts() {
		WorkspaceHolder workspaceHolder = WorkspaceHolder.getScriptInstance();
		RoleModel currentRole = (RoleModel) workspaceHolder.role;
		String tag = "InvoiceBrowserActivity";
		return RoleModel.hasPermission(currentRole, tag);
	}

	@Override
	public final boolean canEditReceiptPrint() {
		WorkspaceHolder workspaceHolder = WorkspaceHolder.getScriptInstance();
		RoleModel currentRole = (RoleModel) workspaceHolder.role;
		String tag = "EditReceiptFragment";
		return RoleModel.hasEditPermission(currentRole, tag);
	}

	@Override
	public final boolean canBrowseRoles() {
		return false;
	}

	@Override
	public final String getDbHandlerFactory() {
		return TakuinDatabaseHandler.class.getCanonicalName();
	}

	@Override
	public final IDatabaseHandlerCreator getDbCreator() {
		return new Creator((byte) 21);
	}

}

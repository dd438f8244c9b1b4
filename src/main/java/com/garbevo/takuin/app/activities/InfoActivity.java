/*
 * About screen built on DownloadActivity. setupSplash loads device preferences by reflection and
 * reads the database version. It then aligns the info labels to one width and fills in version,
 * license, serial and build date. When the server reports a version above the built-in 157, the
 * splash image gives way to an upgrade panel listing changelog entries newer than 157.
 * configureUpdateButton reads userPreferences, so it depends on setupSplash having set it; any
 * touch closes the screen.
 */
package com.garbevo.takuin.app.activities;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.activities.DownloadActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChangelogComparator;
import unnamed.Logger4;
import unnamed.ValueFormatter;

public class InfoActivity extends DownloadActivity {
	/**
	 * Set in setupSplash; null when the reflective load fails.
	 */
	public DevicePreferences userPreferences;
	/**
	 * Stays 1 when the database cannot be opened.
	 */
	public int databaseVersion = 1;
	/**
	 * Fixed timestamp, shown in the build date field through dateFormat.
	 */
	public final Date buildDate = new Date(1789455480271L);

	@Override
	public final Uri getDownloadUri() {
		// The file name is appended with no separator, so the resource value must end with a
		// slash; a base ending in /updates/ gives /updates/takuin.apk.
		final String baseUrl = getString(R.string.APP_UPDATE_PATH);
		return Uri.parse(baseUrl + "takuin.apk");
	}

	@Override
	public final void configureUpdateButton(Button updateButton) {
		// disable update button if current app version is up to date
		int currentAppVersion = 157;
		// A server version of 157 or lower disables the button and shows the up-to-date label; 158
		// leaves the button unchanged.
		if (userPreferences.getServerAppVersion() <= currentAppVersion) {
			updateButton.setText(R.string.up_to_date_label);
			updateButton.setEnabled(false);
		}
	}

	@Override
	public final void setupSplash() {
		int currentAppVersion = 157;
		setContentView(R.layout.activity_splash_screen);

		final String packageName = this.getPackageName();
		final String prefix = packageName + ".io.";
		// The preferences implementation is loaded by name from the app's io package.
		DevicePreferences preferences;
		try {
			// For the package com.garbevo.takuin.app this resolves
			// com.garbevo.takuin.app.io.UserPreferences and calls its Context constructor. A
			// missing class, missing constructor or failed cast is logged and gives null.
			preferences = (DevicePreferences) Class.forName(prefix.concat("UserPreferences"))
					.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			Log.e("UserPreferencesFactory", "getInstance", e);
			preferences = null;
		}
		userPreferences = preferences;

		// Try-with-resources closes the handler; on failure the error is logged and
		// databaseVersion keeps its previous value.
		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(this)) {
			databaseVersion = db.getReadableDatabase().getVersion();
		} catch (Exception e) {
			Logger4.log("takuin.InfoActivity", "onCreate()", e.getMessage(), Log.ERROR, this);
		}

		final android.widget.TextView textViewDatabaseVersion = findViewById(R.id.textViewDatabaseVersion);
		textViewDatabaseVersion.setText(String.valueOf(databaseVersion));

		TextView textViewVersion = findViewById(R.id.textViewVersion);
		TextView textViewVersionName = findViewById(R.id.textViewVersionName);
		TextView textViewBuildDate = findViewById(R.id.textViewBuildDate);
		// Uses the default locale and formats both the build date and changelog dates.
		DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy.");

		TextView textViewLicense = findViewById(R.id.textViewLicense);
		TextView textViewSerial = findViewById(R.id.textViewSerial);

		TextView versionLabel = findViewById(R.id.versionLabel);
		ViewGroup.LayoutParams versionLabelLP = versionLabel.getLayoutParams();
		// Label widths of 120, 90, 150 and 100 give 150, which is then set on all four labels so
		// their values line up.
		int labelsMaxWidth = versionLabelLP.width;

		TextView appInfoLabel = findViewById(R.id.versionInfoLabel);
		ViewGroup.LayoutParams appInfoLabelLP = appInfoLabel.getLayoutParams();
		labelsMaxWidth = Math.max(labelsMaxWidth, appInfoLabelLP.width);

		TextView dbInfoLabel = findViewById(R.id.dbInfoLabel);
		ViewGroup.LayoutParams dbInfoLabelLP = dbInfoLabel.getLayoutParams();
		labelsMaxWidth = Math.max(labelsMaxWidth, dbInfoLabelLP.width);

		TextView buildDateInfoLabel = findViewById(R.id.buildDateInfoLabel);
		ViewGroup.LayoutParams buildDateInfoLabelP = buildDateInfoLabel.getLayoutParams();
		labelsMaxWidth = Math.max(labelsMaxWidth, buildDateInfoLabelP.width);

		versionLabelLP.width = labelsMaxWidth;
		versionLabel.setLayoutParams(versionLabelLP);

		appInfoLabelLP.width = labelsMaxWidth;
		appInfoLabel.setLayoutParams(appInfoLabelLP);

		dbInfoLabelLP.width = labelsMaxWidth;
		dbInfoLabel.setLayoutParams(dbInfoLabelLP);

		buildDateInfoLabelP.width = labelsMaxWidth;
		buildDateInfoLabel.setLayoutParams(buildDateInfoLabelP);

        textViewSerial.setText(userPreferences.getDeviceSerialNumber());
        textViewLicense.setText(userPreferences.getLicenseName());
        
        textViewVersion.setText(String.valueOf(currentAppVersion));
		textViewVersionName.setText("157");
		textViewBuildDate.setText(dateFormat.format(buildDate));

		final int serverVersion = userPreferences.getServerAppVersion();
		if (serverVersion > currentAppVersion) {
			final View SplashImageView = findViewById(R.id.SplashImageView);
			final View UpgradePanel = findViewById(R.id.upgradePanel);
			final TextView textViewNewVersion = (TextView) findViewById(R.id.textViewNewVersion);
			final TextView textViewWhatsNew = (TextView) findViewById(R.id.textViewWhatsNew);

			SplashImageView.setVisibility(View.GONE);
			UpgradePanel.setVisibility(View.VISIBLE);
			textViewNewVersion.setText(getString(R.string.new_version_available, serverVersion, currentAppVersion));
			String changelogJson = userPreferences.getServerAppChangelog();
			String rawInfo = userPreferences.getServerAppInfo();

			// Keep changelog entries strictly above the currently installed version.
			ArrayList<JSONObject> filtered = new ArrayList<>();
			try {
				// A null changelog becomes an empty string, which JSONArray rejects with
				// JSONException; a null or unparseable changelog therefore leaves the list empty
				// and triggers the rawInfo fallback.
				JSONArray arr = new JSONArray(changelogJson != null ? changelogJson : "");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					// Entries with no numeric version count as 0 and are dropped; with 157
					// installed, versions 156, 158 and 160 keep only 158 and 160.
					if (obj.optInt("version") > currentAppVersion) filtered.add(obj);
				}
			} catch (JSONException e) {
				Log.w("AppChangelog", "Could not parse changelog, using single-entry fallback", e);
			}

			String whatsNewText;
			if (filtered.isEmpty()) {
				// Fallback: show the raw version info field.
				whatsNewText = rawInfo != null ? rawInfo : "";
			} else {
				// Display order comes from ChangelogComparator.
				java.util.Collections.sort(filtered, new ChangelogComparator((byte) 0));

				StringBuilder sb = new StringBuilder();
				for (JSONObject obj : filtered) {
					// The separator goes before every entry but the first, leaving one blank line
					// between entries.
					if (sb.length() > 0) sb.append("\n\n");

					// Each entry reads like v158, then " · " and the date if present, then a new
					// line with the trimmed info.
					sb.append('v').append(obj.optInt("version"));

					String rawDate = obj.optString("date", "");
					if (rawDate != null && !rawDate.isEmpty()) {
						// Unparseable dates are shown as received.
						String formattedDate = rawDate;
						try {
							// Parse API format first, then format for end-user text.
							final java.util.Date parsedDate = (java.util.Date) ValueFormatter.ISO_DATE_TIME.parseOrDefault(rawDate, null);
							if (parsedDate != null) formattedDate = dateFormat.format(parsedDate);
						} catch (Exception e) {
							Log.w("AppChangelog", "Unparseable changelog date: " + rawDate, e);
						}
						if (!formattedDate.isEmpty()) sb.append(" \u00b7 ").append(formattedDate);
					}

					// Blank info adds nothing, so an entry may be only its version and date.
					String info = obj.optString("info", "").trim();
					if (!info.isEmpty()) sb.append('\n').append(info);
				}
				whatsNewText = sb.toString();
			}
			textViewWhatsNew.setText(whatsNewText);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}

/*
 * Lets the user get the signing keystore and the public key from the server, save and check the
 * keystore password, and ping the sign service. onCreateView inflates a custom layout and chooses
 * which controls appear from three inputs: fiscalization, the customer id and demo mode. onClick
 * then dispatches the wired buttons by view id. Saving a password stores it, checks it by reading
 * the keystore alias and restores the old value if that fails. It then refreshes the expiry date
 * shown and uploads the password as the "password" resource. userPreferences and passwordField are
 * set only in onCreateView, so clicks depend on the view having been created.
 */
package com.garbevo.takuin.app.preferences_fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ResourcesUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import java.io.File;
import java.util.Date;

import unnamed.CertificateDownloadCallback;
import unnamed.Logger4;
import unnamed.ServiceRegistry;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

/**
 * Downloads the keystore and the public key, saves the keystore password and verifies the
 * connection.<br/>
 * <br/>
 * {@code Fragment free form layout}<br/>
 *
 */
public class DownloadKeystoreFragment extends PreferenceFragment implements View.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int DEFAULT_VALUE = 0;

    public UserPreferences userPreferences;
	public SharedPreferences sharedPreferences;
	/**
	 * Replaced by showDownloadProgress on each download and dismissed once the download call
	 * returns or throws.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Assigned only for a fiscalized customer with id above zero, the same case in which the save
	 * button gets its listener, so the save branch never runs without it.
	 */
	public EditText passwordField;
    public TextView infoView;

	private void downloadKeystore() {
		// A customer id of zero or below blocks the download: for example, getCustomer() of 0
		// shows downloading_error and opens no progress dialog.
		if (0 >= userPreferences.getCustomer()) {
			UiUtils2.makeToast(getActivity(), R.string.downloading_error, Toast.LENGTH_LONG,
					3).show();
		} else {
			showDownloadProgress();
			try {
				new HTTPService(getActivity(), new CertificateDownloadCallback(this))
						.downloadClientCertificate();

				// Set right after the download call returns without an exception, not from the
				// callback.
				userPreferences.setKeystoreChanged(true);

			} catch (Exception e) {
				UiUtils2.makeToast(getActivity(), R.string.keystore_downloading_error,
						Toast.LENGTH_SHORT, 3).show();
				Log.e("GREŠKA ČITANJA CERT-a", "downloadKeystore()", e);
			}
			// Reached on both the success and the error path, because the catch does not return.
			progressDialog.dismiss();
		}
	}

	private void downloadPublicKey() {
		if (0 >= userPreferences.getCustomer()) {
			UiUtils2.makeToast(getActivity(), R.string.downloading_error, Toast.LENGTH_LONG,
					3).show();
		} else {
			showDownloadProgress();
			try {
				new HTTPService(getActivity()).downloadPublicKey();
			} catch (Exception e) {
				UiUtils2.makeToast(getActivity(), R.string.publicKey_download_error,
						Toast.LENGTH_SHORT, 3).show();
				Log.e("PUBLIC KEY DOWNLOAD", "downloadPublicKey()", e);
			}
			progressDialog.dismiss();
		}
	}

	public final void connectControls() {
		try {
            // Throws when the expiry cannot be read, for example when there is no keystore or the
            // password does not fit; the exception is logged and infoView keeps its previous text.
            Date expire = UiUtils2.getCertificateExpiration(userPreferences);
            infoView.setText(ValueFormatter.DOTTED_DATE.format(expire));
		} catch (Exception e) {
			Logger4.logError("takuin.DownloadKeystoreFragment", "connectControls()", e, 6,
					getActivity());
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with RESULT_OK closes the host activity; every other result is
		// ignored.
		if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
			getActivity().finish();
		}

	}

	@Override
	public final void onClick(View btn) {

		switch (btn.getId()) {

		case R.id.btnDownloadKeystore:
			downloadKeystore();
			break;

		case R.id.btnDownloadPublicKey:
			downloadPublicKey();
			break;

		case R.id.btnVerifyConnection:
			verifyConnection();
			break;

		case R.id.btnSavePassword:
			// An inactive device or an empty field makes the click do nothing, with no message.
			if (userPreferences.isDeviceActive()
					&& !passwordField.getText().toString().isEmpty()) {

                Activity activity = getActivity();
                
				// try-with-resources closes the helper, and the database with it, after the upload
				// call or after the error.
				try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(activity)) {
                    SQLiteDatabase db = handler.getWritableDatabase();

                    HTTPService httpService = new HTTPService(activity);
					// Read straight from the key that the rollback below writes back to, before
					// setKeystorePassword replaces the value.
					String previousPassword = sharedPreferences.getString("keystore_password", null);
					userPreferences.setKeystorePassword(passwordField.getText().toString());
					try {
						// Reading the alias acts as the password check: if it throws, the password
						// is judged wrong.
						httpService.getAlias(userPreferences);
					} catch (Exception aliasError) {
						// The old password is restored only when the keystore file exists; without
						// the file the new password stays stored even though the check failed. A
						// null previous value makes putString remove the key.
						if (new File(userPreferences.keystoreFile()).exists()) {
							sharedPreferences.edit().putString("keystore_password", previousPassword).apply();
						}
						// Rethrown so the outer catch shows invalid_password.
						throw aliasError;
					}
					passwordField.setText("");
					UiUtils2.makeToast(activity, R.string.password_saved, Toast.LENGTH_LONG,
							0).show();

					// Re-reads the expiry date now that a working password is stored.
					connectControls();

					// upload password to server

					ResourceSqlite resourceSqlite = new ResourceSqlite(db);

					// create resource
					resourceSqlite.insertOrUpdate("password", 0,
                            userPreferences.keystorePassword());

					String[] resources = {"password"};

					// An exception from this upload also ends in the invalid_password toast, even
					// though the password has already been saved and checked.
					httpService.postDataToServer(null, "uploadResource.php", resourceSqlite.getJsonObject(resources),
                            new ResourcesUploadListener(resources));

                } catch (Exception e) {
					UiUtils2.makeToast(activity, R.string.invalid_password,
							Toast.LENGTH_LONG, 3).show();
				}
			}
			break;

		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle data) {
        View dkView = inflater.inflate(R.layout.prefs_download_keystore, null);
        // Created here and not in onCreate, so no click handler can run before the view exists.
        userPreferences = new UserPreferences(getActivity());

        TextView fileName = dkView.findViewById(R.id.keystoreFile);
        infoView = dkView.findViewById(R.id.tvInfo);
        
        // Without fiscalization only the public key section is shown. With fiscalization there are
        // three cases. A customer id above zero gets Fiskal.p12, the password controls, the public
        // key section and the expiry date. In demo mode with no customer id, the label is
        // Fiskal-demo.p12 and there is no public key section. Otherwise the label is Fiskal.p12
        // with the public key section.
        if (userPreferences.hasFiskalization()) {    
            if (userPreferences.getCustomer() > 0) {
                fileName.setText("Fiskal.p12");
                
                // password controls
                
                ImageButton btnSavePassword = dkView.findViewById(R.id.btnSavePassword);
                btnSavePassword.setOnClickListener(this);

                passwordField = dkView.findViewById(R.id.etKeystorePassword);
                setupPublicKeyLayout(dkView);
                connectControls();
            } else {
                if (userPreferences.isDemoActive()) {
                    fileName.setText("Fiskal-demo.p12");
                } else {
                    fileName.setText("Fiskal.p12");
                    setupPublicKeyLayout(dkView);
                }
            }

            // buttons
            
            ImageButton btnDownloadKeystore = dkView.findViewById(R.id.btnDownloadKeystore);
            btnDownloadKeystore.setOnClickListener(this);

            ImageButton btnVerifyConnection = dkView.findViewById(R.id.btnVerifyConnection);
            btnVerifyConnection.setOnClickListener(this);

        } else {
            dkView.findViewById(R.id.keystoreLayout).setVisibility(View.GONE);
            setupPublicKeyLayout(dkView);
        }

		return dkView;
    }
    
    /**
     * Shows the public key section and wires its download button; the file label is set only when
     * the key file exists, otherwise the layout's text stays.
     */
    public final void setupPublicKeyLayout(View dView) {
        LinearLayout pubKeyLayout = dView.findViewById(R.id.publicKeyLayout);
        pubKeyLayout.setVisibility(View.VISIBLE);
        
        TextView publicKeyFile = dView.findViewById(R.id.publicKeyFile);
        File f = new File(userPreferences.publicKeyFile());
        if (f.exists()) {
            publicKeyFile.setText("public_key.pem");
        }
        
        ImageButton btnDownloadPublicKey = dView.findViewById(R.id.btnDownloadPublicKey);
        btnDownloadPublicKey.setOnClickListener(this);
    }

	/**
	 * Creates a new dialog on every call; the spinner style shows no progress, so the max of 100
	 * has no visible effect, and the user can cancel it.
	 */
	public final void showDownloadProgress() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getActivity().getString(R.string.downloading_file));
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void verifyConnection() {

		// sends a ping request to the sign service
		Activity activity = getActivity();
		try {
			ServiceRegistry registry = SignService.signRequestGuard;
			// Sends a PING action to SignService through its job queue; any reply is not handled
			// here, and failures are only logged.
			Intent serviceIntent = new Intent(activity, SignService.class);
			serviceIntent.setAction("services.action.PING");
			SignService.enqueueSignJob(activity, serviceIntent);
		} catch (Exception e) {
			Logger4.logError("takuin.DownloadKeystoreFragment", "verifyConnection()", e,
                    6, activity);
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
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		BackupManager bm = new BackupManager(getActivity());
		bm.dataChanged();
	}
}

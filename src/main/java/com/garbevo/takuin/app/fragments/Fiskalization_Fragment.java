/*
 * Edits the fiscalization and invoice settings held in UserPreferences: VAT calculation, the
 * disable-fiscalization and service-mode switches, office name, device number, cash minimum and
 * invoice number separator. onCreateView fills the form either from a saved Bundle or from the
 * stored preferences. It then takes a snapshot with getFormState, and updateSaveButton enables
 * saving only when the current snapshot differs from it and the role allows editing. Saving
 * validates the fields and writes them back to preferences. It also stores a JSON copy as the
 * local "fiskalization" resource, posts that copy and the device info to the server, and finishes
 * the activity. While the fragment is resumed, each change to the default shared preferences is
 * reported to the backup manager.
 */
package com.garbevo.takuin.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbevo.takuin.app.activities.FiskalizationActivity;
import com.garbevo.takuin.app.activities.WorkingHoursActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ResourcesUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.CityColumns;
import unnamed.DialogClickListener;
import unnamed.EditTextWatcher;
import unnamed.EnableableFragment;
import unnamed.SpinnerSelectionDispatcher;
import unnamed.SeparatorAdapter;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.WorkspaceHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Fiskalization_Fragment extends EnableableFragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener{
    
    public CheckBox disableFiscalizationCheckBox;
    public CheckBox calculateVatCheckBox;
    public CheckBox serviceModeCheckBox;
        public EditText deviceNumberField;
        public EditText officeNameField;
        public EditText cashMinimumField;
        public Spinner separatorSpinner;
        public TextView invoicePreview;
        public Button saveButton;
        /**
         * Pipe-joined snapshot from getFormState, taken once the form is first filled. It is kept
         * across recreation in the Bundle, so edits made before a rotation still count as changes.
         */
        public String originalFormState;
        public UserPreferences userPreferences;
        public SharedPreferences sharedPreferences;
        public FiskalizationActivity activity;
        /**
         * Views that setViewsEnabled switches together. The VAT checkbox is not in this list;
         * onResume only toggles its clickability. The service-mode checkbox is left to
         * updateServiceModeState.
         */
        public ArrayList inputViews;

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so preference changes are reported only while
        // the fragment is in the foreground.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Edit rights are reread on each resume. viewsEnabled then drives the save button, the
        // clickability of the two checkboxes and setViewsEnabled on inputViews.
        viewsEnabled = RoleModel.hasEditPermission((RoleModel) WorkspaceHolder.getScriptInstance().point, "com.garbevo.takuin.app.activities.FiskalizationActivity");
        updateSaveButton();
        calculateVatCheckBox.setClickable(viewsEnabled);
        disableFiscalizationCheckBox.setClickable(viewsEnabled);
        setViewsEnabled(inputViews);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Rebuilt here as well as in onCreateView, so the preview matches the current field values
        // on each return to the screen.
        updateInvoicePreview();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Every field is saved as shown, including unsaved edits. On recreation onCreateView
        // restores these values in place of the stored preferences.
        outState.putBoolean("CalculateVAT", calculateVatCheckBox.isChecked());
        outState.putBoolean("DisableFiscalization", disableFiscalizationCheckBox.isChecked());
        outState.putBoolean("ServiceMode", serviceModeCheckBox.isChecked());
        outState.putString("OfficeName", officeNameField.getText().toString());
        outState.putString("DeviceNumber", deviceNumberField.getText().toString());
        outState.putString("CashMinimum", cashMinimumField.getText().toString());
        // The spinner position is saved, not the character. onCreateView checks it against the
        // adapter size on restore.
        outState.putInt("separator", separatorSpinner.getSelectedItemPosition());
        outState.putString("originalFormState", originalFormState);
    }

    public final void updateSaveButton() {
        if (saveButton != null) {
            // Three conditions must hold: edit permission, a snapshot already taken, and a current
            // state that differs from it. Until onCreateView sets originalFormState the button
            // stays disabled. Typing a field back to its first value disables the button again,
            // because the strings compare equal.
            saveButton.setEnabled((viewsEnabled) && (originalFormState != null) && (!originalFormState.equals(getFormState())));
        }
    }

    public final void updateServiceModeState() {
        // True when the account has no fiscalization or the disable box is ticked, and only then
        // may service mode be chosen. Otherwise the box is greyed out and unticked, and onClick
        // stores service mode only while the box is enabled.
        boolean hasFiscalization = (!userPreferences.hasFiskalization()) || (disableFiscalizationCheckBox.isChecked());
        serviceModeCheckBox.setEnabled(hasFiscalization);
        if (!hasFiscalization) {
            serviceModeCheckBox.setChecked(false);
        }

        updateSaveButton();
    }

    /**
     * Joins the seven form values with "|" in a fixed order. For example, VAT on, not disabled, no
     * service mode, office "P1", device "2", cash "10" and separator index 0 give
     * "true|false|false|P1|2|10|0". A view that is not bound yet contributes false, an empty
     * string or -1, so this can run before the views exist.
     */
    public final String getFormState() {
        StringBuilder sb = new StringBuilder();
        sb.append(calculateVatCheckBox != null ? calculateVatCheckBox.isChecked() : false).append("|");
        sb.append(disableFiscalizationCheckBox != null ? disableFiscalizationCheckBox.isChecked() : false).append("|");
        sb.append(serviceModeCheckBox != null ? serviceModeCheckBox.isChecked() : false).append("|");
        sb.append(officeNameField != null ? officeNameField.getText().toString() : "").append("|");
        sb.append(deviceNumberField != null ? deviceNumberField.getText().toString() : "").append("|");
        sb.append(cashMinimumField != null ? cashMinimumField.getText().toString() : "").append("|");
        sb.append(separatorSpinner != null ? separatorSpinner.getSelectedItemPosition() : -1);
        return sb.toString();
    }

    /**
     * Used when fiscalization is disabled under Croatian language. Unlike the other disabled
     * branch, it also locks the disable box, the cash minimum and the separator. The service-mode
     * checkbox is not touched.
     */
    public final void disableFields() {
        calculateVatCheckBox.setEnabled(false);
        disableFiscalizationCheckBox.setEnabled(false);
        officeNameField.setEnabled(false);
        deviceNumberField.setEnabled(false);
        cashMinimumField.setEnabled(false);
        separatorSpinner.setEnabled(false);
    }

    /**
     * Shows a sample invoice number built with the selected separator. With fiscalization it is
     * "123", the office and the device, e.g. separator '-', office "P1" and device "2" give
     * "123-P1-2". Without fiscalization it is "123", the separator and the current calendar year.
     */
    public final void updateInvoicePreview() {
        SeparatorAdapter adapter = (SeparatorAdapter) separatorSpinner.getAdapter();
        Character sep = (Character) adapter.getItem(separatorSpinner.getSelectedItemPosition());
        String invoice = (userPreferences.hasFiskalization())?
                "123" + sep + officeNameField.getText().toString() + sep + deviceNumberField.getText().toString()
                :"123" + sep + Calendar.getInstance().get(Calendar.YEAR);
        invoicePreview.setText(invoice);
    }
    
    @Override
    public final void onClick(View view) {
        if (view.getId() == com.garbevo.takuin.app.R.id.btnSaveFiskal) {
            // Both required fields are checked before stopping, so each empty one gets its own
            // error. When both are empty, the device number field requests focus last and keeps
            // it.
            boolean isValid = true;
            if (userPreferences.hasFiskalization()) {
                if (officeNameField.getText().toString().isEmpty()) {
                    isValid = false;
                    officeNameField.setError(activity.getString(com.garbevo.takuin.app.R.string.empty_field));
                    officeNameField.requestFocus();
                }
                if (deviceNumberField.getText().toString().isEmpty()) {
                    isValid = false;
                    deviceNumberField.setError(activity.getString(com.garbevo.takuin.app.R.string.empty_field));
                    deviceNumberField.requestFocus();
                }
            } 

            // An empty cash minimum is not an error. It is filled with zero, formatted like other
            // amounts, and parsed back below.
            if (cashMinimumField.getText().toString().isEmpty()) {
                cashMinimumField.setText(ValueFormatter.GROUPED_DECIMAL.format(0));
            }
            
             if (isValid) {
                userPreferences.setCalculateVAT(calculateVatCheckBox.isChecked());
                 
                // These stay empty when the account has no fiscalization. The JSON and the device
                // info then carry empty strings, and the stored office name and device number are
                // left unchanged.
                String officeName = "";
                String deviceNumber = "";
                if (userPreferences.hasFiskalization()) {
                    officeName = officeNameField.getText().toString();
                    userPreferences.setOfficeName(officeName);
                
                    deviceNumber = deviceNumberField.getText().toString();
                    userPreferences.setDeviceNumber(deviceNumber);
                }

                // Parsed with the same formatter that wrote the field. The value is stored in
                // preferences as a float, while the JSON below gets the Double.
                Double cashMinimum = (Double) ValueFormatter.GROUPED_DECIMAL.parseOrDefault(cashMinimumField.getText().toString(),0);
                userPreferences.setCashMinimum(cashMinimum.floatValue());

                SeparatorAdapter adapter = (SeparatorAdapter) separatorSpinner.getAdapter();
                Character separator = (Character) adapter.getItem(separatorSpinner.getSelectedItemPosition());
                // A spinner position with no character falls back to '-', and that same value goes
                // into the JSON.
                if (separator == null) {
                    separator = '-';
                }
                userPreferences.setInvoiceSeparator(separator);
                
                boolean fiscalizationDisabled = disableFiscalizationCheckBox.isChecked();
                userPreferences.setFiscalizationDisabled(fiscalizationDisabled);
                
                // Checking isEnabled as well as isChecked means service mode is stored only when
                // updateServiceModeState allows it.
                boolean serviceMode = serviceModeCheckBox.isEnabled() && serviceModeCheckBox.isChecked();
                userPreferences.setServiceMode(serviceMode);
                
                // Saving the form clears the keystore-changed flag in preferences.
                boolean keystoreChanged = userPreferences.isKeystoreChanged();
                if (keystoreChanged) {
                    userPreferences.setKeystoreChanged(false);
                }
                
                // Mirrors the saved preferences. "fiscalization" is the inverse of the disable
                // box, so a ticked disable box sends false.
                JsonObject json = new JsonObject();
                json.addProperty("calculate_vat",calculateVatCheckBox.isChecked());
                json.addProperty("office_name",officeName);
                json.addProperty("office_number",deviceNumber);
                json.addProperty("cash_minimum",cashMinimum);
                json.add("separator", new JsonPrimitive(separator));
                json.addProperty("fiscalization",!fiscalizationDisabled);
                
                // The handler is closed when the block ends, after both uploads have been
                // requested and the activity has been told to finish.
                try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(activity)) {
                    SQLiteDatabase db = dbHandler.getWritableDatabase();

                    ResourceSqlite resourceSqlite = new ResourceSqlite(db);

                    String resourceName = "fiskalization";
                    // Stored under the fixed name "fiskalization" with 0 as the second argument,
                    // so each save goes through insertOrUpdate on the same key.
                    resourceSqlite.insertOrUpdate(resourceName, 0, json.toString());

                    HTTPService httpService = new HTTPService(activity);
                    
                    String[] resources = new String[]{resourceName};
                    
                    ResourcesUploadListener resourceListener = new ResourcesUploadListener(resources);
                    String url = "uploadResource.php";
                    // Sends the resource as read back from the store by getJsonObject, with a
                    // ResourcesUploadListener for the response. The device-info post below has no
                    // listener.
                    httpService.postDataToServer(null, url, resourceSqlite.getJsonObject(resources), resourceListener);
                    
                    JsonObject json3 = new JsonObject();
                    json3.addProperty("office_name", officeName);
                    json3.addProperty("cash_register", deviceNumber);

                    url = "updateDeviceInfo.php";
                    httpService.postDataToServer(null, url, json3, null);                    
                    
                    // Runs only when nothing above threw, so RESULT_OK tells the caller the
                    // settings were stored.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    
                } catch (Exception ex) {
                    // Any exception in the database or upload steps shows a toast and leaves the
                    // activity open with the form as typed. The preferences written above stay
                    // changed.
                    UiUtils2.makeToast(activity, com.garbevo.takuin.app.R.string.resources_not_synced, 1, 3).show();
                    return;
                }
            }
        } else if (view.getId() == com.garbevo.takuin.app.R.id.btnWorkingHours) {
            Intent intent = new Intent(activity, WorkingHoursActivity.class);
            startActivity(intent);

        } else if (view.getId() == com.garbevo.takuin.app.R.id.cbDisableFiscalization) {

            // Ticking the box opens a confirmation dialog that cannot be dismissed by back or an
            // outside tap, so the user must pick one of the two DialogClickListener actions.
            if (disableFiscalizationCheckBox.isChecked()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(com.garbevo.takuin.app.R.string.disable_fiscalization_dialog_title);
                alert.setMessage(com.garbevo.takuin.app.R.string.disable_fiscalization_dialog_message);
                alert.setPositiveButton(com.garbevo.takuin.app.R.string.disable_fiscalization_confirm, new DialogClickListener(this, (byte) 0));
                alert.setNegativeButton(com.garbevo.takuin.app.R.string.disable_fiscalization_cancel, new DialogClickListener(this, (byte) 1));
                alert.setCancelable(false);
                alert.show();
            } else {
                // Unticking re-enables the VAT, office and device fields only when the stored
                // preference is not disabled. If fiscalization was saved as disabled, those fields
                // stay locked.
                if (!userPreferences.isFiscalizationDisabled()) {
                    calculateVatCheckBox.setEnabled(true);
                    officeNameField.setEnabled(true);
                    deviceNumberField.setEnabled(true);
                }
                updateServiceModeState();
                updateSaveButton();
            }

        } else if (view.getId() == com.garbevo.takuin.app.R.id.cbCalculateVAT) {
            updateSaveButton();
        } else if (view.getId() == com.garbevo.takuin.app.R.id.cbServiceMode) {
            updateSaveButton();
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any change to the default preferences while the fragment is resumed, from this screen or
        // elsewhere, asks Android backup to schedule a backup.
        BackupManager bm = new BackupManager(activity);
        bm.dataChanged();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained once per fragment instance. onResume and onPause register and unregister the
        // listener on this same object.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
    }    
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_fiskalization, null);
        
        // The cast ties this fragment to FiskalizationActivity. activity and userPreferences must
        // be set before any of the listeners attached below can fire.
        activity = (FiskalizationActivity) requireActivity();
        userPreferences = new UserPreferences(activity);
        
        saveButton = (Button) view.findViewById(com.garbevo.takuin.app.R.id.btnSaveFiskal);
        saveButton.setOnClickListener(this);
        
        Button btnWorkingHours = (Button) view.findViewById(com.garbevo.takuin.app.R.id.btnWorkingHours);
        btnWorkingHours.setOnClickListener(this);

        calculateVatCheckBox = (CheckBox) view.findViewById(com.garbevo.takuin.app.R.id.cbCalculateVAT);
        calculateVatCheckBox.setOnClickListener(this);
        
        disableFiscalizationCheckBox = (CheckBox) view.findViewById(com.garbevo.takuin.app.R.id.cbDisableFiscalization);
        disableFiscalizationCheckBox.setOnClickListener(this);
        
        serviceModeCheckBox = (CheckBox) view.findViewById(com.garbevo.takuin.app.R.id.cbServiceMode);
        // Filled from preferences before the Bundle branch, which overwrites it on recreation.
        serviceModeCheckBox.setChecked(userPreferences.isServiceMode());
        serviceModeCheckBox.setOnClickListener(this);

        deviceNumberField = (EditText) view.findViewById(com.garbevo.takuin.app.R.id.etDeviceNr);
        officeNameField = (EditText) view.findViewById(com.garbevo.takuin.app.R.id.etOfficeName);
        cashMinimumField = (EditText) view.findViewById(com.garbevo.takuin.app.R.id.etCashMinimum);
        separatorSpinner = (Spinner) view.findViewById(com.garbevo.takuin.app.R.id.separator_spinner);
        invoicePreview = (TextView) view.findViewById(com.garbevo.takuin.app.R.id.invoice_preview);
               
        // Without fiscalization the office and device rows are hidden. They still stay in
        // inputViews and in getFormState.
        if(!userPreferences.hasFiskalization()) {
            TextView v1 = (TextView) view.findViewById(com.garbevo.takuin.app.R.id.tvOfficeName);
            v1.setVisibility(View.GONE);
            officeNameField.setVisibility(View.GONE);
        
            TextView v2 = (TextView) view.findViewById(com.garbevo.takuin.app.R.id.tvDeviceNr);
            v2.setVisibility(View.GONE);
            deviceNumberField.setVisibility(View.GONE);
        }

        SeparatorAdapter largeAdapter = new SeparatorAdapter(activity);
        separatorSpinner.setAdapter( largeAdapter );
        
        inputViews = new ArrayList();
        inputViews.add(deviceNumberField);
        inputViews.add(officeNameField);
        inputViews.add(cashMinimumField);
        inputViews.add(separatorSpinner);
        inputViews.add(disableFiscalizationCheckBox);
        setViewsEnabled(inputViews);

        // The text watcher and selection dispatcher are attached before the values are filled in
        // below, so the restoring setText calls also reach the watcher.
        separatorSpinner.setOnItemSelectedListener(new SpinnerSelectionDispatcher(this, (byte) 1));
        
        EditTextWatcher watcher = new EditTextWatcher(this, (byte) 1);
        deviceNumberField.addTextChangedListener(watcher);
        officeNameField.addTextChangedListener(watcher);
        cashMinimumField.addTextChangedListener(watcher);

        // On recreation the Bundle values win over the stored preferences, so unsaved edits
        // survive a rotation.
        if (savedInstanceState != null) {
            calculateVatCheckBox.setChecked(savedInstanceState.getBoolean("CalculateVAT"));
            disableFiscalizationCheckBox.setChecked(savedInstanceState.getBoolean("DisableFiscalization"));
            serviceModeCheckBox.setChecked(savedInstanceState.getBoolean("ServiceMode"));            

            officeNameField.setText(savedInstanceState.getString("OfficeName"));
            deviceNumberField.setText(savedInstanceState.getString("DeviceNumber"));
            cashMinimumField.setText(savedInstanceState.getString("CashMinimum"));

            int i = savedInstanceState.getInt("separator");
            int j = separatorSpinner.getAdapter().getCount();
            // A saved position is passed through CityColumns.clamp with the adapter's item count
            // before it is selected.
            separatorSpinner.setSelection(CityColumns.clamp(i, j));
            updateInvoicePreview();
            
        } else {
            calculateVatCheckBox.setChecked(userPreferences.getCalculateVAT());

            boolean fiscalizationDisabled = userPreferences.isFiscalizationDisabled();
            
            disableFiscalizationCheckBox.setChecked(fiscalizationDisabled);
            
            String isoCode = Locale.getDefault().getLanguage();
            // Only the device language is checked, not the region, so any "hr" locale selects the
            // stricter locking below.
            boolean isCroatia =  "hr".equalsIgnoreCase(isoCode);

            // Disabled fiscalization locks VAT, office and device. Under Croatian language,
            // disableFields also locks the disable box, the cash minimum and the separator.
            if (fiscalizationDisabled && isCroatia) {
                disableFields();
            } else if (fiscalizationDisabled) {
                calculateVatCheckBox.setEnabled(false);
                officeNameField.setEnabled(false);
                deviceNumberField.setEnabled(false);
            }

            officeNameField.setText(userPreferences.getOfficeName());
            deviceNumberField.setText(userPreferences.getDeviceNumber());

           
            float amount = userPreferences.getCashMinimum();
            cashMinimumField.setText(ValueFormatter.GROUPED_DECIMAL.format(amount));
            
            Character chr = userPreferences.getInvoiceSeparator();
            // Maps the stored separator character to its spinner position through the adapter.
            int pos = largeAdapter.getPosition(chr);
            separatorSpinner.setSelection(pos);
            
            // Focus goes to the first visible editable field, with the cursor at the end of its
            // text.
            if (userPreferences.hasFiskalization()) {
                officeNameField.requestFocus();
                officeNameField.setSelection(officeNameField.getText().length());
            } else {            
                cashMinimumField.requestFocus();
                cashMinimumField.setSelection(cashMinimumField.getText().length());
            }
            
            updateInvoicePreview();
        }
        
        // Must run before the snapshot, so a forced untick of service mode is part of the original
        // state and does not count as an edit.
        updateServiceModeState();

        if (savedInstanceState != null) {
            // Recreation keeps the first snapshot instead of taking a new one. Otherwise restored
            // unsaved edits would look unchanged and the save button would be off.
            originalFormState = savedInstanceState.getString("originalFormState");
        } else {
            originalFormState = getFormState();
        }
        updateSaveButton();

        // Keeps the keyboard closed when the screen opens, even though a field requests focus
        // above.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return view;
    }


}

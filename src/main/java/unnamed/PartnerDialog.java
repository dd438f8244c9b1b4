/*
 * Dialog for entering or editing a partner (tax id, name, two address lines, country, city,
 * customer and supplier flags), backed by a local SQLite database. The constructor inflates the
 * layout, wires the views in initViews and fills the autocomplete adapters. The country spinner
 * then drives onCountryChanged, which switches the city field between a database-backed list and
 * free text, with foreignCity and foreignPrefix read when saving. On OK, onClick validates the
 * fields, copies the input into partner, saves it through TableSqlite and posts it to the server
 * as JSON; Cancel only sets cancelled before closing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.PartnerModel;
import com.google.gson.JsonObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PartnerDialog extends Dialog implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;

    public boolean busy;

    public boolean cancelled;

    public EditText addressField;

    public EditText addressField2;

    public AutoCompleteTextView cityField;

    public final Context context;

    /**
     * Starts at -1, so the first spinner callback is never skipped by the equality guard in
     * onCountryChanged, whatever position it reports.
     */
    public int countryIndex = -1;

    public Spinner countrySpinner;

    public CheckBox customerCheckBox;

    public String foreignCity;

    public String foreignPrefix;

    /**
     * Removed from uiHandler in dismiss so it cannot run after the dialog closes.
     */
    public PrintRunnable pendingCallback;

    public VatCheckTask pendingTask;

    public AutoCompleteTextView nameField;

    /**
     * Null until an edit target is set; onClick creates a new one if it is still null, then
     * replaces it with the model returned by the save.
     */
    public PartnerModel partner;

    public CheckBox supplierCheckBox;

    public AutoCompleteTextView taxIdField;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public CityItemClickListener cityItemClickListener;

    /**
     * One shared watcher instance, so onCountryChanged can remove it by reference and add it again
     * without stacking duplicates.
     */
    public final VatTextWatcher cityTextWatcher = new VatTextWatcher(this, (byte) 0);

    public PartnerDialog(final Context context) {
        super(context);
        this.context = context;
        // initViews must run before loadCities, because loadCities sets the adapter on cityField.
        // Any failure here is only logged, so the dialog may be left partly set up.
        try (final TakuinDatabaseHandler db = new TakuinDatabaseHandler(context)) {
            final SQLiteDatabase database = db.getWritableDatabase();
            setContentView(R.layout.partner_data_edit_dialog);
            setTitle(R.string.partner_title);
            initViews();
            loadCities(database);
            final TableSqlite table = new TableSqlite(database, (byte) 1);
            final ArrayList<PartnerModel> partners = table.getAll();
            // One partner list backs both the tax-id and the name autocomplete, and both fields
            // share the item-click listener created in initViews.
            taxIdField.setAdapter(new CityAdapter(context, partners, (byte) 2));
            nameField.setAdapter(new CityAdapter(context, partners, (byte) 1));
        } catch (final Exception e) {
            Log.e("PartnerDialog", "Constructor", e);
        }
    }

    // Position 0 uses the local city list; other countries take free-text city entry.
    public final void onCountryChanged(final int position) {
        // Selecting the same position again returns early, so the city text and the foreign fields
        // are not wiped.
        if (position == countryIndex) {
            return;
        }
        countryIndex = position;
        final boolean isHrvatska = position == 0;
        cityField.setText("");
        foreignCity = null;
        foreignPrefix = null;
        final VatTextWatcher tw = cityTextWatcher;
        if (isHrvatska) {
            try (final TakuinDatabaseHandler db = new TakuinDatabaseHandler(context)) {
                loadCities(db.getWritableDatabase());
            } catch (final Exception e) {
                Log.e("PartnerDialog", "restoreLocalCityAdapter", e);
            }
            // Local mode drops the free-text watcher and reattaches the stored list-click
            // listener.
            cityField.removeTextChangedListener(tw);
            cityField.setOnItemClickListener(cityItemClickListener);
        } else {
            cityField.setAdapter(null);
            // Removing before adding keeps exactly one registration when the user moves from one
            // non-zero position to another.
            cityField.removeTextChangedListener(tw);
            cityField.addTextChangedListener(tw);
        }
    }

    public final void initViews() {
        taxIdField = findViewById(R.id.partner_oib);
        countrySpinner = findViewById(R.id.partner_country);
        final List<String> codes = CountryCodes.CODES;
        final ArrayList<String> labels = new ArrayList<>();
        // Labels are built in CODES order, so a spinner position is also an index into CODES in
        // selectedCountryCode.
        for (String code : codes) {
            labels.add(CountryCodes.getDisplayName(code, Locale.getDefault()));
        }
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionDispatcher(this, (byte) 3));
        taxIdField.addTextChangedListener(new VatTextWatcher(this, (byte) 1));
        final CityItemClickListener partnerItemClickListener = new CityItemClickListener(this, (byte) 0);
        taxIdField.setOnItemClickListener(partnerItemClickListener);
        nameField = findViewById(R.id.partner_name);
        addressField = findViewById(R.id.partner_adress);
        addressField2 = findViewById(R.id.partner_adress_add);
        cityField = findViewById(R.id.partner_post);
        cityItemClickListener = new CityItemClickListener(this, (byte) 1);
        cityField.setOnItemClickListener(cityItemClickListener);
        nameField.setOnItemClickListener(partnerItemClickListener);
        customerCheckBox = findViewById(R.id.cbCustomer);
        supplierCheckBox = findViewById(R.id.cbSupplier);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    public final void loadCities(final SQLiteDatabase database) {
        final ArrayList<CityModel> cityModels = new ArrayList<>();
        // Columns are read by position 0, 1 and 2, so the order of CityColumns.PROJECTION decides
        // the CityModel arguments; an empty table gives an empty adapter.
        try (Cursor cursor = database.query("mjesta", CityColumns.PROJECTION, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    cityModels.add(new CityModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            }
        }
        cityField.setAdapter(new CityAdapter(context, cityModels, (byte) 0));
    }

    public final CityModel loadSelectedCity() {
        try (final SQLiteOpenHelper helper = new TakuinDatabaseHandler(getContext())) {
            final SQLiteDatabase database = helper.getReadableDatabase();
            // A null partner or a null city throws here; buildCityLabel catches that and falls
            // back to the foreign fields.
            final String cityId = partner.getCity().getId();
            if (cityId == null) {
                return null;
            }
            try (Cursor cursor = database.query("mjesta", CityColumns.PROJECTION, "_id = ?", new String[]{cityId}, null, null, null, null)) {
                if (cursor.moveToFirst()) {
                    // The id comes from the partner and the other two values from columns 1 and 2;
                    // with no matching row the method returns null.
                    return new CityModel(cityId, cursor.getString(1), cursor.getString(2));
                }
                return null;
            }
        }
    }

    @Override
    public final void dismiss() {
        if (pendingCallback != null) {
            // Clearing these before super.dismiss keeps queued runnables from running after the
            // dialog has closed.
            uiHandler.removeCallbacks(pendingCallback);
            pendingCallback = null;
        }
        if (pendingTask != null) {
            uiHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        super.dismiss();
    }

    public final String buildCityLabel() {
        try {
            final CityModel cityModel = loadSelectedCity();
            if (cityModel != null) {
                return cityModel.getPrintCity();
            }
        } catch (Exception e) {
            Log.d("PartnerDialog", "getPrintCity: no CityModel, using foreign city fields", e);
        }
        // Worked cases: prefix "A" with city "B" gives "A B"; a null prefix with city "B" gives "
        // B", which trims to "B"; both null give an empty string.
        String prefix = foreignPrefix;
        if (prefix == null) {
            prefix = "";
        }
        String city = foreignCity;
        if (city == null) {
            city = "";
        }
        return (prefix + " " + city).trim();
    }

    public final String selectedCountryCode() {
        final int selected = countrySpinner.getSelectedItemPosition();
        final List<String> codes = CountryCodes.CODES;
        // Covers position -1 (nothing selected) and any index past the end of CODES, falling back
        // to "HR".
        if (selected < 0 || selected >= codes.size()) {
            return "HR";
        }
        return codes.get(selected);
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        // Any view other than the OK and Cancel buttons is ignored.
        if (id != R.id.btnCancel) {
            if (id != R.id.btnOk) {
                return;
            }
            if (partner == null) {
                partner = new PartnerModel();
            }
            final String oib = taxIdField.getText().toString();
            final String selected = selectedCountryCode();
            // Checks do not stop at the first error. Each failing field gets its error and
            // requests focus, so the last failing one in the order tax id, name, address, city
            // ends up focused.
            boolean isValid = true;
            if (oib.isEmpty()) {
                taxIdField.setError(context.getString(R.string.empty_field));
                taxIdField.requestFocus();
                isValid = false;
            } else {
                // An invalid tax id is only flagged; it does not block saving.
                if ("HR".equals(selected)) {
                    if (!UiUtils2.isValidOib(oib)) {
                        taxIdField.setError(context.getString(R.string.invalid_value));
                    }
                } else if (!VatPatterns.TAX_ID.matcher(oib.trim()).matches()) {
                    taxIdField.setError(context.getString(R.string.invalid_value));
                }
            }
            // Input is copied into partner even when validation fails, so the model always holds
            // the latest values.
            partner.setTaxId(taxIdField.getText().toString());
            if (nameField.getText().toString().isEmpty()) {
                nameField.setError(context.getString(R.string.empty_field));
                nameField.requestFocus();
                isValid = false;
            }
            partner.setName(nameField.getText().toString());
            if (addressField.getText().toString().isEmpty()) {
                addressField.setError(context.getString(R.string.empty_field));
                addressField.requestFocus();
                isValid = false;
            }
            partner.setAddress(addressField.getText().toString());
            partner.setAddress2(addressField2.getText().toString());
            // For HR the city must already be set on partner; text typed into cityField alone does
            // not satisfy this check.
            if ("HR".equals(selected)) {
                final PartnerModel temp = partner;
                if (temp == null || temp.getCity() == null) {
                    cityField.setError(context.getString(R.string.city_invalid));
                    cityField.requestFocus();
                    isValid = false;
                }
            } else if (cityField.getText().toString().isEmpty() || foreignCity == null || foreignCity.isEmpty()) {
                cityField.setError(context.getString(R.string.city_invalid));
                cityField.requestFocus();
                isValid = false;
            }
            partner.setCustomer(customerCheckBox.isChecked());
            partner.setSupplier(supplierCheckBox.isChecked());
            if (isValid) {
                try (final TakuinDatabaseHandler db = new TakuinDatabaseHandler(context)) {
                    final SQLiteDatabase database = db.getWritableDatabase();
                    final TableSqlite table = new TableSqlite(database, (byte) 1);
                    final JsonObject payload = new JsonObject();
                    final String country = selectedCountryCode();
                    if ("HR".equals(country)) {
                        // The HR path looks the city up in the database again, while the other
                        // path passes the country code and the foreign city fields. Either way
                        // partner is replaced by the returned model, and that model's id is used
                        // for the upload.
                        partner = table.savePartner(partner.getId(), partner.getTaxId(), partner.getName(), partner.getAddress(),
                                partner.getAddress2(), loadSelectedCity(), partner.isCustomer(), partner.isSupplier());
                    } else {
                        partner = table.savePartnerEu(partner.getId(), partner.getTaxId(), partner.getName(), partner.getAddress(),
                                partner.getAddress2(), partner.isCustomer(), partner.isSupplier(), country, foreignCity, foreignPrefix);
                    }
                    // The payload holds the saved row under "partners", and the upload listener
                    // gets the same table name with an id selector for that row.
                    payload.add("partners", table.getJsonObject(partner.getId()));
                    final HTTPService httpService = new HTTPService(context);
                    httpService.postDataToServer(null, "uploadPartner.php", payload, new TakuinUploadListener("partners", "_id = ?", new String[]{partner.getId()}));
                    // Reached only if the save and the upload call return without throwing;
                    // otherwise a toast shows the error and the dialog stays open for correction.
                    cancelled = false;
                    dismiss();
                } catch (final Exception e) {
                    UiUtils2.makeToast(context, MessageFormat.format(context.getString(R.string.partner_insert_error), e.getLocalizedMessage()), 1, 3).show();
                    Log.e("INSERT PARTNER", "Exception", e);
                }
            }
            return;
        }
        // Cancel marks the dialog as cancelled and closes it without saving.
        cancelled = true;
        dismiss();
    }
}

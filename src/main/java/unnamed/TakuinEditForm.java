/*
 * Serves as the database form callback for three edit screens chosen by formType, and each method
 * casts the shared activity to the category, tax or unit screen before touching its fields.
 * onReload fills those fields from a row read through TableSqlite, or clears them for a new
 * record. onValidate checks for empty input, the rate and duplicate names, and returns a message
 * or null. onSave inserts or updates the row and then posts its JSON to the server. When editing,
 * onSave and onValidate read the category, tax or unit object that onReload stored on the
 * activity; a null object is treated as a new record.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.ProductCategoryEditActivity;
import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.activities.TaxEditActivity;
import com.garbevo.takuin.app.activities.UnitEditActivity;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;

public final class TakuinEditForm implements DBFormCallback {

    // 0 = category, 1 = tax, anything else = unit
    public final byte formType;
    /**
     * Its runtime class must match formType, because every branch casts it to one screen type; a
     * mismatch throws ClassCastException.
     */
    public final TakuinEditActivity activity;

    public TakuinEditForm(TakuinEditActivity activity, byte formType) {
        this.formType = formType;
        this.activity = activity;
    }

    /**
     * Every branch returns 0, so the priority is 0 whatever formType holds.
     */
    @Override
    public int getPriority() {
        switch (formType) {
            case 0:
                return 0;
            case 1:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Always returns true; the loaded record and its id stay on the activity for onValidate and
     * onSave.
     */
    @Override
    public boolean onReload(SQLiteDatabase db, Context ctx) {
        switch (formType) {
            case 0:
            {
                ProductCategoryEditActivity act = (ProductCategoryEditActivity) activity;
                // A null categoryId means a new category: empty name, the first parent entry if
                // the spinner has any, and in-catalog ticked by default.
                if (act.categoryId == null) {
                    act.nameField.setText("");
                    if (act.parentSpinner.getAdapter().getCount() > 0) {
                        act.parentSpinner.setSelection(0);
                    }
                    act.checkInCatalog.setChecked(true);
                } else {
                    try {
                        // A failure while reading the row is logged, not rethrown.
                        TableSqlite table = new TableSqlite(db, (byte) 2);
                        act.category = table.getCategory(act.categoryId);
                    } catch (Exception ex) {
                        Log.e("Editor.onReload", ex.getLocalizedMessage(), ex);
                    }
                    act.nameField.setText(act.category.getName());
                    act.nameField.setSelectAllOnFocus(true);
                    //parent
                    CategorySpinnerAdapter adapter = (CategorySpinnerAdapter) act.parentSpinner.getAdapter();
                    // Runs only when the category has a parent: each non-matching item resets the
                    // selection to 0 and the match wins with break, so a parent at item 2 ends at
                    // 2 and an unknown parent ends at 0. Without a parent the spinner is left as
                    // it was.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ProductCategoryModel c = (ProductCategoryModel) adapter.getItem(i);
                        if (act.category.getParent() != null) {
                            if (act.category.getParent().equals(c.getId())) {
                                act.parentSpinner.setSelection(i);
                                break;
                            }
                            act.parentSpinner.setSelection(0);
                        }
                    }
                }
                // Puts the caret after the name text in both the new and edit cases.
                act.nameField.setSelection(act.nameField.getText().length());
                if (act.categoryId != null) {
                    act.checkInCatalog.setChecked(act.category.isInCatalog());
                }
                break;
            }
            // Java takes default whenever no case matches, wherever it sits in the switch, and its
            // break stops control from falling into case 1; so every formType other than 0 and 1
            // loads a unit.
            default: {
                UnitEditActivity act = (UnitEditActivity) activity;
                // A unit is looked up by its name, not by an id, through the table selected by
                // code 12.
                if (act.unitName == null) {
                    act.nameEdit.setText("");
                } else {
                    TableSqlite table = new TableSqlite(db, (byte) 12);
                    act.unit = table.getUnit(act.unitName);
                    act.nameEdit.setText(act.unit.getName());
                }
                act.nameEdit.setSelection(act.nameEdit.getText().length());
                break;
            }
            case 1: {
                TaxEditActivity act = (TaxEditActivity) activity;
                // A null taxId means a new tax: blank name, the spinner on its first entry and a
                // rate text of 0.
                if (act.taxId != null) {
                    TableSqlite table = new TableSqlite(db, (byte) 8);
                    act.tax = table.getTax(act.taxId);
                    act.nameEdit.setText(act.tax.getName());
                    String printName = act.tax.getPrintName();
                    int printNameIndex = -1;
                    // Only the first two entries of ContextHelper.taxNames are searched;
                    // Objects.equals compares a null print name without throwing and leaves the
                    // index at -1.
                    for (int i = 0; i < 2; i++) {
                        if (java.util.Objects.equals(printName, ContextHelper.taxNames[i])) {
                            printNameIndex = i;
                            break;
                        }
                    }
                    // the first spinner entry stands for "no print name"
                    act.printNameSpinner.setSelection(printNameIndex >= 0 ? printNameIndex + 1 : 0);
                    // The stored rate is a fraction shown as a percentage, so a rate of 0.2 is
                    // formatted from 20.0.
                    act.rateEdit.setText(ValueFormatter.GROUPED_DECIMAL.format(act.tax.getRate() * 100.0));
                } else {
                    act.nameEdit.setText("");
                    act.printNameSpinner.setSelection(0);
                    act.rateEdit.setText("0");
                }
                break;
            }
        }

        return true;
    }

    /**
     * Returns false after marking a field or showing a toast when the entry is empty or the insert
     * fails; on success the row is written, then uploaded, and true is returned.
     */
    @Override
    public boolean onSave(SQLiteDatabase db) throws PersistenceException {
        switch (formType) {
            case 0: {
                ProductCategoryEditActivity act = (ProductCategoryEditActivity) activity;
                // Only an exactly empty name is refused here; whitespace-only names are caught by
                // the trim in onValidate.
                if (!act.nameField.getText().toString().equals("")) {
                    TableSqlite table;
                    try {
                        //parent
                        ProductCategoryModel parent;
                        // An empty spinner gives no parent; a selected item whose id is no-id is
                        // also stored as no parent below.
                        if (act.parentSpinner.getCount() == 0) {
                            parent = null;
                        } else {
                            parent = (ProductCategoryModel) act.parentSpinner.getSelectedItem();
                        }

                        table = new TableSqlite(db, (byte) 2);
                        //nouvelle catégorie
                        if (act.category == null) {
                            // A new category with no parent or the no-id entry is inserted with a
                            // null parent id.
                            if (parent == null || parent.getId().equals("no-id")) {
                                act.category = table.insertCategory(act.nameField.getText().toString(), null, act.checkInCatalog.isChecked());
                            } else {
                                act.category = table.insertCategory(act.nameField.getText().toString(), parent.getId(), act.checkInCatalog.isChecked());
                            }
                            // A null result from insertCategory is treated as a rejected name:
                            // toast, field error, and nothing is uploaded.
                            if (act.category == null) {
                                StringUtils.prepareToast(Toast.makeText(act, R.string.category_insert_toast, Toast.LENGTH_LONG)).show();
                                act.nameField.setError(act.getString(R.string.category_name_error));
                                return false;
                            } else {
                                // Keeping the new id lets the upload below and later reloads find
                                // this row.
                                act.categoryId = act.category.getId();
                            }
                            //catégorie existante
                        } else {
                            act.category.setName(act.nameField.getText().toString());
                            // With an empty spinner the existing parent is kept rather than
                            // cleared.
                            if (parent != null) {
                                if (parent.getId().equals("no-id")) {
                                    act.category.setParent(null);
                                } else {
                                    act.category.setParent(parent.getId());
                                }
                            }
                            act.category.setInCatalog(act.checkInCatalog.isChecked());
                            table.updateCategory(act.category);
                        }
                        HTTPService h = new HTTPService(act);
                        // Posts the row's JSON, wrapped under the key categories, to
                        // uploadDeviceData.php; the listener gets the table name and an _id = ?
                        // selection bound to this category id.
                        h.postDataToServer(null, "uploadDeviceData.php", UiUtils2.wrapJson(table.getJsonObject(act.categoryId), "categories"), new TakuinUploadListener("categories", "_id = ?", new String[]{act.categoryId}));
                    } catch (Exception ex) {
                        // Any failure in reading, writing or posting is logged and makes the save
                        // return false.
                        Log.e("Editor.onSave", ex.getLocalizedMessage(), ex);
                        return false;
                    }
                } else {
                    act.nameField.setError(act.getString(R.string.empty_field));
                    return false;
                }
                break;
            }
            default: {
                UnitEditActivity act = (UnitEditActivity) activity;
                TableSqlite table = new TableSqlite(db, (byte) 12);
                try {
                    if (!act.nameEdit.getText().toString().isEmpty()) {
                        // A null unit means a new one; unitName is set from the inserted row so a
                        // reload finds it by name. If insertUnit returns null, getName throws and
                        // the catch below shows the unit toast.
                        if (act.unit == null) {
                            act.unit = table.insertUnit(act.nameEdit.getText().toString());
                            act.unitName = act.unit.getName();
                        } else {
                            // The update receives the id and the old name as well as the new text.
                            table.updateUnit(act.unit.getId(), act.unit.getName(), act.nameEdit.getText().toString());
                        }
                        HTTPService h = new HTTPService(act);
                        // The JSON is fetched by the name just typed, while the upload listener is
                        // bound to the unit's id.
                        h.postDataToServer(null, "uploadDeviceData.php", UiUtils2.wrapJson(table.getJsonObject(act.nameEdit.getText().toString()), "units"), new TakuinUploadListener("units", "_id = ?", new String[]{act.unit.getId()}));
                    } else {
                        act.nameEdit.setError(act.getString(R.string.empty_field));
                        return false;
                    }
                } catch (Exception ex) {
                    // Any exception in this branch, from the insert, update or upload, is shown as
                    // a failed unit insert with a toast and a field error.
                    StringUtils.prepareToast(Toast.makeText(act, R.string.unit_insert_toast, Toast.LENGTH_LONG)).show();
                    act.nameEdit.setError(act.getString(R.string.unit_name_error));
                    return false;
                }
                break;
            }
            case 1: {
                final String[] TAX_PRINT_NAMES = ContextHelper.taxNames;

                TaxEditActivity activity = (TaxEditActivity) this.activity;

                TableSqlite table = new TableSqlite(db, (byte) 8);
                // isTaxInputValid runs the same rate parse first, so the unboxing below only sees
                // text that already parsed to a non-null, non-negative value.
                if (isTaxInputValid()) {
                    // The typed percentage is stored as a fraction: 15 becomes 0.15.
                    double rate = (Double) ValueFormatter.GROUPED_DECIMAL.parseOrDefault(activity.rateEdit.getText().toString(), null) / 100.0;
                    if (activity.tax != null) {
                        activity.tax.setName(activity.nameEdit.getText().toString());
                        // Spinner position 0 is the no-print-name entry, so position 1 maps to
                        // taxNames[0], 2 to taxNames[1] and anything else to null.
                        int printNameIndex = activity.printNameSpinner.getSelectedItemPosition() - 1;
                        String printName = (printNameIndex >= 0 && printNameIndex < 2) ? TAX_PRINT_NAMES[printNameIndex] : null;
                        activity.tax.setPrintName(printName);
                        activity.tax.setRate(rate);
                        table.updateTax(activity.tax);
                    } else {
                        int printNameIndex = activity.printNameSpinner.getSelectedItemPosition() - 1;
                        String printName = (printNameIndex >= 0 && printNameIndex < 2) ? TAX_PRINT_NAMES[printNameIndex] : null;
                        // A null insert result is reported as a rejected tax name; otherwise the
                        // new id is kept for the upload and later reloads.
                        activity.tax = table.insertTax(activity.nameEdit.getText().toString(), printName, rate);
                        if (activity.tax == null) {
                            StringUtils.prepareToast(Toast.makeText(activity, R.string.tax_insert_toast, Toast.LENGTH_LONG)).show();
                            activity.nameEdit.setError(activity.getString(R.string.tax_name_error));
                            return false;
                        } else {
                            activity.taxId = activity.tax.getId();
                        }
                    }
                    // This branch has no try block, so an exception from the table or the upload
                    // leaves onSave.
                    HTTPService h = new HTTPService(activity);
                    h.postDataToServer(null, "uploadDeviceData.php", UiUtils2.wrapJson(table.getJsonObject(activity.taxId), "taxes"), new TakuinUploadListener("taxes", "_id = ?", new String[]{activity.taxId}));
                } else {
                    // The field errors were already set by isTaxInputValid.
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Returns null when the entry can be saved, otherwise the message to show; field errors are
     * set along the way.
     */
    @Override
    public String onValidate(SQLiteDatabase db) {
        switch (formType) {
            case 0: {
                ProductCategoryEditActivity act = (ProductCategoryEditActivity) activity;
                String name = act.nameField.getText().toString();
                // Trimming makes a name of only spaces count as empty.
                if (name.trim().isEmpty()) {
                    act.nameField.setError(act.getString(R.string.empty_field));
                    return act.getString(R.string.correct_marked_fields);
                }

                TableSqlite table = new TableSqlite(db, (byte) 2);
                boolean isDuplicate;

                // With no loaded category, any existing row with this name counts as a duplicate.
                if (act.category == null) {
                    isDuplicate = table.hasName(name);
                } else {
                    // editing: allow same name on itself
                    isDuplicate = table.hasDuplicateName(name, act.category.getId());
                }

                if (isDuplicate) {
                    act.nameField.setError(act.getString(R.string.category_name_error));
                    return act.getString(R.string.category_insert_toast);
                }
                return null;
            }

            case 1: {
                // Name and rate errors are set on their fields by isTaxInputValid; only the
                // summary message is returned here.
                if (!isTaxInputValid()) {
                    return activity.getString(R.string.correct_marked_fields);
                }

                TaxEditActivity act2 = (TaxEditActivity) activity;
                int typePos = act2.printNameSpinner.getSelectedItemPosition() - 1;
                String[] taxPrintNames = ContextHelper.taxNames;

                String printCode = (typePos >= 0 && typePos < 2)
                        ? taxPrintNames[typePos]
                        : null;

                // A print name is required; choosing the first spinner entry returns this message
                // without marking any field.
                if (printCode == null) {
                    return act2.getString(R.string.tax_code_required);
                }

                // The name is checked for duplicates as typed, without trimming; isTaxInputValid
                // has already refused an empty one.
                String name = act2.nameEdit.getText().toString();
                TableSqlite table = new TableSqlite(db, (byte) 8);
                boolean isDuplicate;

                if (act2.tax == null) {
                    isDuplicate = table.hasName(name);
                } else {
                    // editing: allow same name on the same tax
                    isDuplicate = table.hasDuplicateName(name, act2.tax.getId());
                }

                if (isDuplicate) {
                    act2.nameEdit.setError(act2.getString(R.string.tax_name_error));
                    return act2.getString(R.string.tax_insert_toast);
                }
                return null;
            }

            // Every other formType is validated as a unit, with the same checks as categories but
            // against the table selected by code 12.
            default: {
                UnitEditActivity act3 = (UnitEditActivity) activity;
                String name = act3.nameEdit.getText().toString();
                if (name.trim().isEmpty()) {
                    act3.nameEdit.setError(act3.getString(R.string.empty_field));
                    return act3.getString(R.string.correct_marked_fields);
                }

                TableSqlite table = new TableSqlite(db, (byte) 12);
                boolean isDuplicate;

                if (act3.unit == null) {
                    isDuplicate = table.hasName(name);
                } else {
                    // editing: allow same name on itself
                    isDuplicate = table.hasDuplicateName(name, act3.unit.getId());
                }

                if (isDuplicate) {
                    act3.nameEdit.setError(act3.getString(R.string.unit_name_error));
                    return act3.getString(R.string.unit_insert_toast);
                }
                return null;
            }
        }
    }

    /**
     * Checks both fields before returning, so an empty name and an empty rate are marked together;
     * the rate is parsed only when both are filled.
     */
    public boolean isTaxInputValid() {
        TaxEditActivity activity = (TaxEditActivity) this.activity;
        boolean valid = true;
        if (activity.nameEdit.getText().toString().isEmpty()) {
            activity.nameEdit.setError(activity.getString(R.string.empty_field));
            valid = false;
        }
        if (activity.rateEdit.getText().toString().equals("")) {
            activity.rateEdit.setError(activity.getString(R.string.empty_field));
            valid = false;
        }
        try {
            if (valid) {
                // If parseOrDefault returns the null default, unboxing it throws
                // NullPointerException, which the catch below turns into the invalid-value error
                // like any other exception.
                double rate = (Double) ValueFormatter.GROUPED_DECIMAL
                        .parseOrDefault(activity.rateEdit.getText().toString(),
                                null);
                // Zero is accepted, while a rate of -5 sets invalid_value and returns false at
                // once.
                if (rate < 0) {
                    activity.rateEdit.setError(activity.getString(R.string.invalid_value));
                    return false;
                }
            }
        } catch (Exception e) {
            activity.rateEdit.setError(activity.getString(R.string.invalid_value));
            return false;
        }
        return valid;
    }
}

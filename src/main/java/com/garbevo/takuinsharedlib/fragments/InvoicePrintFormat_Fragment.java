/*
 * Edits the five header and five footer lines of a printed receipt inside an EditActivity, through
 * a ReceiptHeaderFooterEditor that owns the text fields and formatting controls. onViewCreated
 * builds that editor from a readable database, then either restores the lines from saved XML
 * strings or calls onReload to fill them from the editor's stored model. onResume wires the click,
 * touch, focus and text-change listeners, and onPause removes the text-change listeners again.
 * onSave turns the lines into XML, upserts them as resources and posts the header and footer
 * tables to the server. The callbacks that read controller rely on onViewCreated having assigned
 * it first.
 */
package com.garbevo.takuinsharedlib.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.IResource;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import org.w3c.dom.Document;

import unnamed.HeaderFooterClickListener;
import unnamed.CheckBoxTouchListener;
import unnamed.AppClickHandler;
import unnamed.ErrorLogger;
import unnamed.HttpClientHelper;
import unnamed.LayoutRes;
import unnamed.Logger4;
import unnamed.ReceiptHeaderFooterEditor;
import unnamed.StringResources;
import unnamed.UiUtils2;

public class InvoicePrintFormat_Fragment
        extends Fragment
        implements DBFormCallback, View.OnFocusChangeListener {

    /**
     * Assigned only in onViewCreated, so it is null before the view has been created.
     */
    public ReceiptHeaderFooterEditor controller;
    public EditActivity activity;
    /**
     * Written to and read from the saved state, and set to false on a fresh load.
     */
    public boolean userTouch;

    /**
     * Taken from the activity in onCreateView; onSave, onSaveInstanceState and onViewCreated check
     * it for a fixed substring to decide whether the number-format and content XML are handled as
     * well.
     */
    public String packageName = "";

    @Override
    public int getPriority() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_receipt_header_footer, null);
        // The cast requires the host to be an EditActivity; any other host throws a
        // ClassCastException here.
        activity = (EditActivity) requireActivity();
        packageName = activity.getPackageName();
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains are handled; the view id is matched against the ten line fields so the
        // formatting controls act on that line, and an id matching none keeps the previous
        // activeText, which is still resynced below.
        if (hasFocus) {
            ReceiptHeaderFooterEditor controller = this.controller;
            int id = v.getId();
            if (id == controller.headerLine1.getId()) {
                controller.activeText = controller.headerLine1;
            } else if (id == controller.headerLine2.getId()) {
                controller.activeText = controller.headerLine2;
            } else if (id == controller.headerLine3.getId()) {
                controller.activeText = controller.headerLine3;
            } else if (id == controller.headerLine4.getId()) {
                controller.activeText = controller.headerLine4;
            } else if (id == controller.headerLine5.getId()) {
                controller.activeText = controller.headerLine5;
            } else if (id == controller.footerLine1.getId()) {
                controller.activeText = controller.footerLine1;
            } else if (id == controller.footerLine2.getId()) {
                controller.activeText = controller.footerLine2;
            } else if (id == controller.footerLine3.getId()) {
                controller.activeText = controller.footerLine3;
            } else if (id == controller.footerLine4.getId()) {
                controller.activeText = controller.footerLine4;
            } else if (id == controller.footerLine5.getId()) {
                controller.activeText = controller.footerLine5;
            }
            controller.syncControls(controller.activeText);
        }
    }

    @Override
    public boolean onReload(final SQLiteDatabase db, final Context context) {

        // The content comes from the model the controller already holds, not from a query on db;
        // db only decides whether the fields are refilled.
        InvoicePrintFormatModel printFormatModel = this.controller.printFormatModel;

        // With a null db the current field contents are kept, and only the empty-line reset and
        // focus reset below run.
        if (db != null) {
            Document xmlHeader = printFormatModel.getHeader();

            if (xmlHeader != null) {
                this.controller.fillHeaderFromXml(printFormatModel.getHeader());
            } else {
                this.controller.clearFields();
            }
            Document xmlFooter = printFormatModel.getFooter();

            if (xmlFooter != null) {
                this.controller.fillFooterFromXml(printFormatModel.getFooter());
            } else {
                this.controller.clearFields();
            }
        }

        // Each element of getAllLines must be an EditText for this cast. Every empty line gets its
        // style reset so no formatting stays on a line without text; for example, a blank footer
        // line with double height and bold set ends up normal weight, top-start aligned, with
        // double height off.
        for (int i = 0; i < this.controller.getAllLines().size(); i++) {
            EditText editText = (EditText) this.controller.getAllLines().get(i);
            String str = editText.getText().toString();
            if (str.equals("")) {

                // Disable double height option for empty EditText fields
                editText.setTag(StringResources.DOUBLE_HEIGHT_CONST, false);
                editText.setGravity(Gravity.START | Gravity.TOP);
                editText.setTypeface(null, Typeface.NORMAL);
                this.controller.syncControls(editText);
            }
        }
        // The form always ends with the first header line active and focused, with the cursor
        // after its last character, and the controls synced to it.
        controller.activeText = controller.headerLine1;
        controller.syncControls(controller.headerLine1);
        controller.headerLine1.requestFocus();
        controller.headerLine1.setSelection(controller.headerLine1.getText().length());
        return true;
    }

    @Override
    public String onValidate(final SQLiteDatabase db) {
        // Performs no checks and always returns null.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener object is made on each resume; one handler class serves the preview and
        // the three alignment buttons, and the byte argument tells the instances apart.
        this.controller.previewButton
                .setOnClickListener(new HeaderFooterClickListener(this.controller, activity, (byte) 0));
        this.controller.alignLeft
                .setOnClickListener(new HeaderFooterClickListener(this.controller, activity, (byte) 1));
        this.controller.alignCenter
                .setOnClickListener(new HeaderFooterClickListener(this.controller, activity, (byte) 2));
        this.controller.alignRight
                .setOnClickListener(new HeaderFooterClickListener(this.controller, activity, (byte) 3));
        this.controller.boldStyle
                .setOnTouchListener(
                        new CheckBoxTouchListener(this.controller, activity, (byte) 0));
        this.controller.doubleHeight
                .setOnTouchListener(
                        new CheckBoxTouchListener(this.controller, activity, (byte) 1));
        this.controller.hasLogo.setOnClickListener(new AppClickHandler(this.controller, (byte) 5));
        this.controller.logoButton.setOnClickListener(new AppClickHandler(activity, (byte) 6));
        // Every line reports focus changes to onFocusChange, so activeText follows the line the
        // user is in.
        this.controller.headerLine1.setOnFocusChangeListener(this);
        this.controller.headerLine2.setOnFocusChangeListener(this);
        this.controller.headerLine3.setOnFocusChangeListener(this);
        this.controller.headerLine4.setOnFocusChangeListener(this);
        this.controller.headerLine5.setOnFocusChangeListener(this);
        this.controller.footerLine1.setOnFocusChangeListener(this);
        this.controller.footerLine2.setOnFocusChangeListener(this);
        this.controller.footerLine3.setOnFocusChangeListener(this);
        this.controller.footerLine4.setOnFocusChangeListener(this);
        this.controller.footerLine5.setOnFocusChangeListener(this);

        // The app-specific preferences class is looked up by package name
        String prefsPackage = activity.getPackageName() + ".io.";
        DevicePreferences preferences;
        // The lookup needs a class named UserPreferences in the app package's io subpackage with a
        // public constructor taking a Context; any failure is logged and leaves preferences null.
        try {
            preferences = (DevicePreferences) Class.forName(prefsPackage.concat("UserPreferences"))
                    .getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("UserPreferencesFactory", "getInstance", e);
            preferences = null;
        }
        // Text-change listeners are attached only when preferences loaded and report editing as
        // allowed; otherwise, including when loading failed, the demo-mode label is shown instead.
        if (preferences != null && preferences.isRecieptEditable()) {
            this.controller.headerLine1.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.headerLine2.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.headerLine3.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.headerLine4.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.headerLine5.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.footerLine1.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.footerLine2.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.footerLine3.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.footerLine4.addTextChangedListener(activity.lifecycleCallbacks);
            this.controller.footerLine5.addTextChangedListener(activity.lifecycleCallbacks);
        } else {
            this.controller.demoModeLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same listener object added in onResume is removed; in demo mode none was added, and
        // TextView ignores removing a listener it does not hold.
        this.controller.headerLine1.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.headerLine2.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.headerLine3.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.headerLine4.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.headerLine5.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.footerLine1.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.footerLine2.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.footerLine3.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.footerLine4.removeTextChangedListener(activity.lifecycleCallbacks);
        this.controller.footerLine5.removeTextChangedListener(activity.lifecycleCallbacks);
    }

    @Override
    public boolean onSave(final SQLiteDatabase db) {

        // A new model is built from the current field text and the logo checkbox, so the unsaved
        // edits on screen are what gets stored, not controller.printFormatModel.
        InvoicePrintFormatModel printFormatModel = new InvoicePrintFormatModel(
                this.controller.getAllLines(), this.controller.hasLogo.isChecked());

        IResource resourceDb = new ResourceSqlite(db);
        try {
            // Each resource is upserted under a fixed key with index 0; the two extra keys are
            // written only when the package name contains the checked substring.
            resourceDb.insertOrUpdate("custom_header", 0,
                    UiUtils2.serializeXml(printFormatModel.xmlHeader()));
            resourceDb.insertOrUpdate("custom_footer", 0,
                    UiUtils2.serializeXml(printFormatModel.xmlFooter()));
            if (packageName.contains("pristojbe")) {
                resourceDb.insertOrUpdate("receiptNumberFormat", 0,
                        UiUtils2.serializeXml(printFormatModel.xmlNumberFormat()));
                resourceDb.insertOrUpdate("receiptContent", 0,
                        UiUtils2.serializeXml(printFormatModel.xmlContent()));
            }
            // Only the header and footer are named for upload, even when the number-format and
            // content resources were written too.
            String[] tableList = new String[] {
                    "custom_header", "custom_footer"
            };
            // Any exception from the writes or the upload is logged and not rethrown, and onSave
            // returns true in every case.
            new HttpClientHelper(activity).getInstance().postDataToServer(null,
                    "uploadResource.php", resourceDb.getJsonObject(tableList),
                    null);
        } catch (Exception e) {
            Logger4.log(
                    "InvoicePrintFormat_Frgament",
                    "onSave()",
                    e.getMessage(),
                    6, activity);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        InvoicePrintFormatModel printFormatModel = new InvoicePrintFormatModel(
                this.controller.getAllLines(), this.controller.hasLogo.isChecked());
        // The field state is kept as serialized XML strings under these keys, which onViewCreated
        // parses back into the editor.
        outState.putString("headerEditors",
                UiUtils2.serializeXml(printFormatModel.xmlHeader()));
        outState.putString("footerEditors",
                UiUtils2.serializeXml(printFormatModel.xmlFooter()));
        if (packageName.contains("pristojbe")) {
            outState.putString("receiptNumberFormat",
                    UiUtils2.serializeXml(printFormatModel.xmlNumberFormat()));
            outState.putString("receiptContent",
                    UiUtils2.serializeXml(printFormatModel.xmlContent()));
        }
        outState.putBoolean("userInteract", activity.isSaveNeeded());
        outState.putBoolean("userTouch", userTouch);
        // The focused view is saved as an id, and only when some view has focus.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            outState.putInt("focusedEditText", focused.getId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // try-with-resources closes the helper when the block ends, after the editor has been
        // built from the database and filled.
        try (SQLiteOpenHelper helper = activity.getDatabaseHandler()) {
            SQLiteDatabase db = helper.getReadableDatabase();

            this.controller = new ReceiptHeaderFooterEditor(
                    db, activity,
                    view);

            // Saved state means the fragment is being recreated, so the lines come from the saved
            // XML instead of the database.
            if (savedInstanceState != null) {
                String headerContent = savedInstanceState.getString("headerEditors");
                Document headerXml = UiUtils2.parseXml(headerContent);

                this.controller.fillHeaderFromXml(headerXml);
                String footerContent = savedInstanceState.getString("footerEditors");
                Document footerXml = UiUtils2.parseXml(footerContent);

                this.controller.fillFooterFromXml(footerXml);
                if (packageName.contains("pristojbe")) {
                    // Parsed only; the result is not applied to the editor
                    String numberFormatContent = savedInstanceState.getString("receiptNumberFormat");
                    UiUtils2.parseXml(numberFormatContent);

                    String contentContent = savedInstanceState.getString("receiptContent");
                    UiUtils2.parseXml(contentContent);
                }
                savedInstanceState.getBoolean("userInteract");

                this.userTouch = savedInstanceState.getBoolean("userTouch");
                // The active line is restored from the saved focus id; when no id was saved,
                // getInt returns 0 and activeText is set to whatever findViewById gives for 0.
                int fidx = savedInstanceState.getInt("focusedEditText");
                EditText focusedView = activity.findViewById(fidx);
                this.controller.activeText = focusedView;
            } else {
                // On a fresh start the fields are filled from the stored model and userTouch
                // starts false.
                this.onReload(db, activity);
                this.userTouch = false;
            }
            // The soft keyboard is kept hidden on entry, and this fragment is then passed to the
            // activity through addCallback.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            activity.addCallback(this);
        } catch (Exception e) {
            // Any exception during setup is logged under the given tag and not rethrown.
            ErrorLogger.logError(e, new StringBuilder().append("onActivityCreated(): "),
                    "ReceiptHeadFootFragment");
        }
    }

}

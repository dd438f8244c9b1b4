/*
 * Base for form screens that validate and save data through registered DBFormCallback objects and
 * track whether unsaved changes exist. Callbacks are kept sorted by priority. On save, each
 * attached callback validates against a readable database, and the write runs through a
 * SqliteUnitOfWork only if all of them pass. The saveNeeded flag is restored from saved state in
 * onCreate and is otherwise changed only through updateSaveState, which ignores calls until the
 * user has touched the screen. That flag drives the visibility of the save and reload menu items
 * and the prompt shown on back. Subclasses supply the menu items, the mapping of menu items to
 * action 0 (save), 1 (reload) or 2 (settings), the database handler and whether to close after
 * saving.
 */
package com.garbevo.takuinsharedlib.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;

import java.util.ArrayList;

import unnamed.ActivityActionListener;
import unnamed.DialogCancelClickListener;
import unnamed.DatabaseHandler;
import unnamed.DelayedEditRefresh;
import unnamed.EditTextWatcher;
import unnamed.Logger4;
import unnamed.DatabaseTransaction;
import unnamed.SpinnerSelectionDispatcher;
import unnamed.SqliteUnitOfWork;
import unnamed.StringResources;
import unnamed.TransactionCallbacks;
import unnamed.UiUtils2;
import unnamed.UpdateResponseTask;
import unnamed.DrawableIds;

@SuppressWarnings("unused")
public abstract class EditActivity extends HelperActivity {

    public static final int DEFAULT_MODE = 0;

    public EditTextWatcher lifecycleCallbacks;
    public SpinnerSelectionDispatcher menuCallbacks;

    /**
     * Set by onUserInteraction and carried across recreation; updateSaveState does nothing while
     * it is false.
     */
    public boolean userInteracting;
    /**
     * Read by onBackPressed and the menu setup; written only in onCreate and updateSaveState.
     */
    public boolean saveNeeded;
    // Set when a recreated screen must show its pending save again; DelayedEditRefresh clears it.
    public boolean reloadPending;
    /**
     * Raw list of DBFormCallback objects in ascending priority; saveWithDatabase validates them in
     * this order.
     */
    public ArrayList callbacks;
    /**
     * Text of the last save or reload failure, shown by the save error dialog.
     */
    public String errorMessage;
    /**
     * Cached by onCreateOptionsMenu so updateSaveState can toggle visibility later; stays null
     * until the menu is built.
     */
    public MenuItem saveMenuItem;
    public MenuItem reloadMenuItem;

    public TransactionCallbacks transactionCallbacks;

    // Lets helper classes bypass the save prompt of onBackPressed()
    public static void callSuperOnBackPressed(EditActivity activity) {
        activity.superOnBackPressed();
    }

    // Keeps the callbacks ordered by ascending priority
    public final void addCallback(DBFormCallback callback) throws Exception {
        if(this.callbacks.isEmpty()) {
            this.callbacks.add(callback);
        }
        else {
            // Inserts before the first callback whose priority is strictly greater, so equal
            // priorities keep registration order: with priorities [1, 3, 5], adding another 3
            // places it at index 2, giving [1, 3, 3, 5]. A priority above all others is appended.
            for(int i = 0; i < this.callbacks.size(); ++i) {
                DBFormCallback currentCallback = (DBFormCallback)this.callbacks.get(i);
                if(callback.getPriority() < currentCallback.getPriority()) {
                    this.callbacks.add(i, callback);
                    return;
                }
            }

            this.callbacks.add(callback);
        }
    }

    public void onBackPressed() {
        // isSaveNeeded() can be overridden, so a subclass decides when the prompt appears.
        if(this.isSaveNeeded()) {
            this.showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.lifecycleCallbacks = new EditTextWatcher(this, (byte) 0);
        this.menuCallbacks = new SpinnerSelectionDispatcher(this, (byte) 0);
        this.transactionCallbacks = new TransactionCallbacks(this);
        // Starts empty on every creation, including recreation, so callbacks must be added again
        // through addCallback each time the activity is built.
        this.callbacks = new ArrayList<>();

        // Both flags come back under the keys written by onSaveInstanceState, so a recreated
        // screen keeps its pending save and keeps tracking changes without a fresh touch.
        if (savedInstanceState == null) {
            saveNeeded = false;
            this.userInteracting = false;
        }
        else {
            saveNeeded = savedInstanceState.getBoolean("saveNeeded");
            this.userInteracting = savedInstanceState.getBoolean("userInteracting");
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        saveMenuItem = findSaveItem(menu);
        reloadMenuItem = findReloadItem(menu);
        if (saveMenuItem != null) {
            // Save stays visible without pending changes only when isSaveEnabled() returns true;
            // reload appears only while changes are pending.
            saveMenuItem.setVisible(saveNeeded || isSaveEnabled());
        }
        if (reloadMenuItem != null) {
            reloadMenuItem.setVisible(saveNeeded);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(this.getActionId(item)) {
            case 0:
                boolean result;
                // The handler is closed by try-with-resources before the result is acted on;
                // saveWithDatabase has already set errorMessage for the failure branch.
                try (DatabaseHandler db = this.getDatabaseHandler()) {
                    result = this.saveWithDatabase(db);
                }
                if (result) {
                    if (this.canFinishAfterSave()) {
                        // Hides the soft keyboard of the focused view, if there is one, before
                        // closing.
                        View focusView = this.getCurrentFocus();
                        if (focusView != null) {
                            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }

                        this.finish();
                    } else {
                        UiUtils2.makeToast(this, this.getString(StringResources.data_save_successfully), 0, 0).show();
                    }
                } else {
                    String message = this.errorMessage;
                    new AlertDialog.Builder(this)
                            .setTitle(StringResources.db_saving_error)
                            .setIcon(DrawableIds.ui_exclamation)
                            .setMessage(message)
                            .setNegativeButton(StringResources.close, new DialogCancelClickListener((byte)6))
                            .show();
                }
                break;
            case 1:
                 boolean result2;
                 try (DatabaseHandler db = this.getDatabaseHandler()) {
                     // Reload runs UpdateResponseTask inside a unit of work and copies its error
                     // message, then posts DelayedEditRefresh to the main thread 250 ms later,
                     // whether or not the commit succeeded.
                     SqliteUnitOfWork worker = new SqliteUnitOfWork(db);
                     worker.startTransaction(new UpdateResponseTask(this, worker, this, (byte)1));
                     result2 = worker.commit();
                     this.errorMessage = worker.errorMessage;
                     (new Handler(Looper.getMainLooper())).postDelayed(new DelayedEditRefresh(this, (byte) 0), 250L);
                 }

                 if(!result2) {
                     UiUtils2.makeToast(this, this.getString(StringResources.data_not_reloaded), 0, 2).show();
                 }
                 break;
            case 2:
                Intent intent = this.getSettingsIntent();
                this.startActivity(intent);
                break;
            default:
                // Items that getActionId does not map to 0, 1 or 2 go to the default handling.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public abstract MenuItem findReloadItem(Menu menu);

    public abstract MenuItem findSaveItem(Menu menu);

    public abstract Intent getSettingsIntent();

    public abstract DatabaseHandler getDatabaseHandler();

    public abstract int getActionId(MenuItem item);

    public abstract boolean canFinishAfterSave();

    /**
     * Subclasses return true to keep the save item visible even with no pending changes.
     */
    public boolean isSaveEnabled() {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores isSaveNeeded() rather than the field, so an override's answer is what is
        // restored.
        outState.putBoolean("saveNeeded", this.isSaveNeeded());
        outState.putBoolean("userInteracting", this.userInteracting);
    }

    public final void onUserInteraction() {
        super.onUserInteraction();
        // Never reset in this class; once set, updateSaveState starts changing saveNeeded, so
        // changes made before any touch are not marked as unsaved.
        this.userInteracting = true;
    }

    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Dialog);
        builder.setTitle(this.getString(StringResources.alert_save_title));
        builder.setMessage(this.getString(StringResources.alert_save_message));
        // Back and outside taps cannot dismiss the dialog; the user must pick yes, no or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton(StringResources.yes, new ActivityActionListener(this, (byte)0));
        builder.setNegativeButton(StringResources.no, new ActivityActionListener(this, (byte)1));
        builder.setNeutralButton(StringResources.cancel, new DialogCancelClickListener((byte)5));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final boolean saveWithDatabase(DatabaseHandler database) {
        String message = null;
        this.errorMessage = null;
        try {
            ArrayList callbacks = this.callbacks;
            SQLiteDatabase readDb = database.getReadableDatabase();

            for (DBFormCallback callback : (ArrayList<DBFormCallback>) callbacks) {
                // fragments that are not attached are skipped
                if (callback instanceof Fragment && !((Fragment) callback).isAdded()) {
                    continue;
                }
                // Validation stops at the first non-null message; later callbacks are not asked.
                String error = callback.onValidate(readDb);
                if (error != null) {
                    message = error;
                    break;
                }
            }

            if (message != null) {
                this.errorMessage = message;
                // Keeps the form marked as needing a save (only takes effect after user
                // interaction) and returns before any write.
                this.updateSaveState(true);
                return false;
            }
        } catch (Exception validationError) {
            Logger4.log("takuinsharedlib.EditActivity", "save() - onValidate", validationError, 6, this);
            // Builds the localized text, a blank line, then for example "IllegalStateException:
            // closed", or only the class name when the exception has no message.
            this.errorMessage = this.getString(StringResources.save_validation_incomplete_error) + "\n\n" + validationError.getClass().getSimpleName() + (validationError.getMessage() == null ? "" : ": " + validationError.getMessage());

            this.updateSaveState(true);
            return false;
        }
        // Write phase, reached only when every attached callback passed validation.
        SqliteUnitOfWork unitOfWork = new SqliteUnitOfWork(database);
        unitOfWork.startTransaction(new DatabaseTransaction(this, unitOfWork, (byte)5));
        boolean success = unitOfWork.commit();
        // Success clears saveNeeded and failure keeps it, which also toggles the save and reload
        // items.
        this.updateSaveState(!success);
        this.errorMessage = unitOfWork.errorMessage;
        return success;
    }

    public boolean isSaveNeeded() {
        return this.saveNeeded;
    }

    public final void updateSaveState(boolean saveNeeded) {
        // Does nothing unless the user has interacted and the value differs. If the menu is not
        // built yet, only the field changes, and onCreateOptionsMenu reads it later.
        if (this.userInteracting && saveNeeded != this.saveNeeded) {
            if (saveMenuItem != null) {
                saveMenuItem.setVisible(saveNeeded || isSaveEnabled());
            }

            if (reloadMenuItem != null) {
                reloadMenuItem.setVisible(saveNeeded);
            }

            this.saveNeeded = saveNeeded;
        }
    }

    /**
     * A super call can be made only from inside this class, so the static helper reaches the
     * framework back handling through this method.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}

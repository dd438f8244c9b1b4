/*
 * Concrete edit screen that picks its database handler class at run time from the intent's
 * "dbHandlerClass" extra and uses the standard save, reload and settings menu. A successful save
 * always closes the screen.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.DatabaseHandler;
import unnamed.ErrorLogger;
import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.ViewIds;

public class ReceiptEditActivity extends EditActivity {

    public String dbHandlerClass;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = this.getIntent();
            // Only the class name is stored; a handler is built on demand in getDatabaseHandler.
            dbHandlerClass = intent.getStringExtra("dbHandlerClass");
        } catch (Exception exc) {
            ErrorLogger.logError(exc, new StringBuilder("onCreate(): "), "ReceiptEditActivity");
        }

        this.setContentView(LayoutRes.activity_receipt_footer_header);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflated before super, so findSaveItem and findReloadItem find the items when
        // EditActivity sets their visibility.
        this.getMenuInflater().inflate(MenuRes.menu_edit, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final Intent getSettingsIntent() {
        return null;
    }

    @Override
    public final DatabaseHandler getDatabaseHandler() {
        try {
            // Builds a new handler on every call through its public (Context) constructor, and
            // EditActivity closes each one after use. A missing class name makes forName throw
            // NullPointerException, which is caught, so the method returns null.
            Class cls = Class.forName(dbHandlerClass);
            Constructor<?> constructor = cls.getConstructor(Context.class);
            return (DatabaseHandler) constructor.newInstance(this);
        } catch (ClassNotFoundException | NullPointerException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException exc) {
            Log.e("ReceiptEditActivity","getDatabaseHandler(): " + exc.getMessage());
            return null;
        }
    }

    @Override
    public final int getActionId(MenuItem item) {
        int id = item.getItemId();

        if(id == ViewIds.action_save) {
            return 0;
        }else  if (id == ViewIds.action_reload) {
            return 1;
        } else if (id == ViewIds.action_settings) {
            return 2;
        }

        // Any other item id is passed back unchanged and reaches the default branch of
        // onOptionsItemSelected.
        return item.getItemId();
    }

    @Override
    public final MenuItem findReloadItem(Menu menu) {
        return menu.findItem(ViewIds.action_reload);
    }

    @Override
    public final MenuItem findSaveItem(Menu menu) {
        return menu.findItem(ViewIds.action_save);
    }

    @Override
    public final boolean canFinishAfterSave() {
        return true;
    }
}

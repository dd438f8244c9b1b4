/*
 * Browse screen that reports through its result whether anything changed: a data observer can mark
 * it dirty, and pressing back then returns RESULT_OK.
 */
package com.garbevo.takuinsharedlib.activities;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuinsharedlib.interfaces.DirtyObservable;

import unnamed.LayoutRes;
import unnamed.DataChangeObserver;

public class UsersBrowseActivity extends AppCompatActivity implements DirtyObservable
{
    public boolean dirty;
    public DataChangeObserver dirtyObserver;

    @Override
    public final DataSetObserver getDirtyObserver() {
        return this.dirtyObserver;
    }

    @Override
    public final boolean isDirty() {
        return this.dirty;
    }

    @Override
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public final void onBackPressed() {

        // When nothing changed, the result is left as it was, which by default is canceled.
        if (this.dirty) {
            setResult(RESULT_OK, null);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_users_browser);

        // The flag is not kept in instance state, so a recreated activity starts clean.
        this.dirty = false;
        this.dirtyObserver = new DataChangeObserver(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        return true;
    }
}

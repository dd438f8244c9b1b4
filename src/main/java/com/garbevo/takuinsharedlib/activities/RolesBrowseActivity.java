/*
 * Roles browser that exposes a dirty flag and a DataChangeObserver through DirtyObservable, and
 * reports RESULT_OK on back when the flag is set.
 */
package com.garbevo.takuinsharedlib.activities;

import android.database.DataSetObserver;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuinsharedlib.interfaces.DirtyObservable;

import unnamed.LayoutRes;
import unnamed.DataChangeObserver;

@SuppressWarnings("unused")
public class RolesBrowseActivity extends AppCompatActivity implements DirtyObservable {
    public boolean dirty;
    public DataChangeObserver dirtyObserver;

    public final DataSetObserver getDirtyObserver() {
        return this.dirtyObserver;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void onBackPressed() {
        if (this.dirty) {
            // -1 is RESULT_OK. Without changes the result is left as it was, which defaults to
            // RESULT_CANCELED.
            this.setResult(-1, null);
        }

        super.onBackPressed();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_roles_browser);
        // Reset on every creation, so the flag does not survive recreation.
        this.dirty = false;
        this.dirtyObserver = new DataChangeObserver(this);
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}

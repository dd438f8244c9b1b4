/*
 * Browse screen that tracks a dirty flag and tells its caller about changes when the user backs
 * out. The flag starts false in onCreate, and getDirtyObserver exposes an observer built around
 * this activity.
 */
package com.garbevo.takuin.app.activities;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.interfaces.DirtyObservable;

import unnamed.DataChangeObserver;

/**
 * Activity showing a list of unsigned items.
 * 
 */
public class UnsignedBrowseActivity extends TakuinBrowseActivity implements DirtyObservable {

    public DataChangeObserver dirtyObserver;

    public boolean dirty;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dirty = false;
        dirtyObserver = new DataChangeObserver(this);
            
        setContentView(R.layout.activity_unsigned_browse);
    }

    @Override
    public final void onBackPressed() {
            // Report changes to the caller
            if (this.isDirty())
                    setResult(RESULT_OK, null);
        
        // Parent will actually finish the activity
            super.onBackPressed();
    }

    @Override
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public final boolean isDirty() {
        return (dirty);
    }
    
    @Override
    public final DataSetObserver getDirtyObserver() {
        return dirtyObserver;
    }
}

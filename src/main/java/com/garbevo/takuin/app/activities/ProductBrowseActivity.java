/*
 * Product browse screen that tracks whether its data changed. A DataChangeObserver built with this
 * activity is exposed through getDirtyObserver. The dirty flag is read and written through isDirty
 * and setDirty, and onBackPressed turns a set flag into a RESULT_OK result for the caller.
 */
package com.garbevo.takuin.app.activities;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.interfaces.DirtyObservable;

import unnamed.DataChangeObserver;

public class ProductBrowseActivity extends TakuinBrowseActivity implements DirtyObservable {

	// ----------------------------------------------------------------------//
	// V A R I A B L E S
	// ----------------------------------------------------------------------//

	public boolean dirty;

	public DataChangeObserver dirtyObserver;

	// ----------------------------------------------------------------------//
	// B E H A V I O U R S
	// ----------------------------------------------------------------------//

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_browse);

		// Starts clean on every creation; the flag is not kept across recreation.
		dirty = false;

		dirtyObserver = new DataChangeObserver(this);
	}

	@Override
	public final void onBackPressed() {
		// Without a change no result is set, so the caller receives the default canceled result.
		if (dirty) {
			setResult(RESULT_OK, null);
		}
		super.onBackPressed();
	}

	@Override
	public final DataSetObserver getDirtyObserver() {
		return dirtyObserver;
	}

	@Override
	public final boolean isDirty() {
		return dirty;
	}

	@Override
	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}

/*
 * Browse screen that shows the activity_tax_browse layout and inherits the permission checks,
 * settings menu and uploads from TakuinBrowseActivity.
 */
package com.garbevo.takuin.app.activities;

import android.os.Bundle;

import com.garbevo.takuin.app.R;

public class TaxBrowseActivity extends TakuinBrowseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tax_browse);
    }
}

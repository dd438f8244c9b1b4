/*
 * Report screen that only shows its layout; onOptionsItemSelected returns false for every item,
 * leaving menu handling to the default processing.
 */
package com.garbevo.takuin.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.garbevo.takuin.app.R;

public class ReportActivity extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

}

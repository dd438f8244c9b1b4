/*
 * Edit screen for a deposit. It sets the deposit layout and inflates the edit menu before the
 * superclass handles the menu. After a save it returns RESULT_OK with no data and allows
 * finishing.
 */
package com.garbevo.takuin.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.garbevo.takuin.app.R;

public class DepositActivity extends TakuinEditActivity {	
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
	}

	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		
		super.onCreateOptionsMenu(menu);
        return true;
    }

	@Override
	public final boolean canFinishAfterSave() {
		setResult(Activity.RESULT_OK, null);
		return true;
	}

}

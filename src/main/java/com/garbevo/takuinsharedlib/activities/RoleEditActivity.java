/*
 * Abstract edit screen for the role named by the "roleId" extra. It uses the standard edit menu
 * and, after a successful save, returns RESULT_OK with that id before closing.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashSet;

import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.ViewIds;

@SuppressWarnings("unused")
public abstract class RoleEditActivity extends EditActivity {
    public String roleId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_role_edit);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();

        if(extras != null) {
            this.roleId = extras.getString("roleId");
        }

        // 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard is shown when the window gains focus.
        this.getWindow().setSoftInputMode(4);
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(MenuRes.menu_edit, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public final int getActionId(MenuItem item) {
        // Maps save, reload and settings to actions 0, 1 and 2; any other id is returned
        // unchanged.
        return item.getItemId() == ViewIds.action_save ? 0 : (item.getItemId() == ViewIds.action_reload ? 1 : (item.getItemId() == ViewIds.action_settings ? 2 : item.getItemId()));
    }

    public final MenuItem findReloadItem(Menu menu) {
        return menu.findItem(ViewIds.action_reload);
    }

    public final MenuItem findSaveItem(Menu menu) {
        return menu.findItem(ViewIds.action_save);
    }

    public final boolean canFinishAfterSave() {
        Intent intent = null;
        // With no role id the result intent stays null, so the caller gets RESULT_OK with no data.
        if(this.roleId != null && !this.roleId.isEmpty()) {
            intent = new Intent();
            intent.putExtra("roleId", this.roleId);
        }

        this.setResult(-1, intent);
        return true;
    }

    public abstract HashSet getRoleIds();
}

/*
 * Base activity for editing one person as two swipeable tabs, a user page and a roles page, with
 * subclasses supplying the two fragments. On first creation the person ID comes from the starting
 * intent and the selected tab is the default; after that both come from the saved state, and
 * onSaveInstanceState writes the same two keys back. Menu items are translated into numeric action
 * codes for the base EditActivity, and a finished save hands the person ID back to the caller.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.DataChangeObserver;
import unnamed.PageChangeCallback;
import unnamed.ViewIds;
import unnamed.RolesBrowseFragment;
import unnamed.StringResources;
import unnamed.TabPagerAdapter;
import unnamed.UiUtils2;
import unnamed.UserEditFragment;
import unnamed.UserEditPage;

public abstract class UserEditActivity extends EditActivity
{
    public static final int DEFAULT_TAB = 0;

    /**
     * Null when the starting intent carried no personId extra.
     */
    public String personId = null;
    /**
     * Tab index restored on recreation; on first start it is DEFAULT_TAB, the user page.
     */
    public int activeFragment;

    public DataChangeObserver pageState;

    public abstract UserEditFragment getUserFragment();
    public abstract RolesBrowseFragment getRolesFragment();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_user_edit);

        this.pageState = new DataChangeObserver();

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.personId = extras.getString("personId");
            }
            activeFragment = DEFAULT_TAB;
        }
        else {
            this.personId = savedInstanceState.getString("personId");
            this.activeFragment = savedInstanceState.getInt("activeFragment");
        }

        ViewPager2 viewPager = findViewById(ViewIds.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(this);

        // Page order fixes the tab indexes: 0 is the user page and 1 the roles page, which
        // activeFragment refers to.
        adapter.addPage(new UserEditPage(this, (byte) 0), getString(StringResources.user_label));
        adapter.addPage(new UserEditPage(this, (byte) 1), getString(StringResources.roles_prompt));

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(activeFragment);

        TabLayout tabLayout = findViewById(ViewIds.tabs);
        UiUtils2.attachTabs(tabLayout, viewPager, adapter, this);
        viewPager.registerOnPageChangeCallback(new PageChangeCallback(this, adapter));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.menu_edit, menu);

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match those read in onCreate, or the person and the tab are lost on
        // recreation.
        outState.putString("personId", this.personId);
        outState.putInt("activeFragment", this.activeFragment);
    }

    @Override
    public final int getActionId(MenuItem item) {

        // save, reload and settings map to the action codes 0, 1 and 2
        if (item.getItemId() == ViewIds.action_save) {
            return 0;

        } else if (item.getItemId() == ViewIds.action_reload) {
            return 1;

        } else if (item.getItemId() == ViewIds.action_settings) {
            return 2;

        } else {
            // Any other item returns its own resource ID as the code.
            return item.getItemId();
        }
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

        Intent returnValue = null;

        // An empty or absent ID gives a null result intent, so the caller gets RESULT_OK with no
        // personId.
        if (personId != null && ! this.personId.isEmpty()) {
            returnValue = new Intent();
            returnValue.putExtra("personId", this.personId);
        }

        setResult(RESULT_OK, returnValue);

        // Always allows the activity to close after saving.
        return true;
    }
}

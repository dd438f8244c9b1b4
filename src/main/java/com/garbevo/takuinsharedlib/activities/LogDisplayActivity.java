/*
 * Shows two tabbed pages, content and response, and offers a delete action that hands the item's
 * id back to the caller instead of deleting anything itself. The caller receives result code 23
 * and must act on it. The active tab index is kept across recreation through the saved state.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.ViewIds;
import unnamed.StockPageFactory;
import unnamed.StringResources;
import unnamed.TabPagerAdapter;
import unnamed.UiUtils2;

@SuppressWarnings("unused")
public class LogDisplayActivity extends HelperActivity {
    public static final int DEFAULT_TAB = 0;

    public int activeFragment;
    public ViewPager2 pager;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportFragmentManager();
        this.setContentView(LayoutRes.activity_log_display);
        // activeFragment is 0 on first launch and is otherwise restored from the key that
        // onSaveInstanceState writes.
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            intent.getExtras();
            this.activeFragment = 0;
        } else {
            this.activeFragment = savedInstanceState.getInt("activeFragment");
        }

        this.pager = this.findViewById(ViewIds.pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
        // Tabs appear in addTab order: page factory 0 backs the content tab and 1 backs the
        // response tab.
        tabPagerAdapter.addTab(new StockPageFactory((byte)0), this.getString(StringResources.title_content));
        tabPagerAdapter.addTab(new StockPageFactory((byte)1), this.getString(StringResources.title_response));
        this.pager.setAdapter(tabPagerAdapter);
        TabLayout tabs = this.findViewById(ViewIds.tabs);
        UiUtils2.attachTabs(tabs, this.pager, tabPagerAdapter, this);
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(MenuRes.menu_log_display, menu);
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        int resourceId = item.getItemId();
        Intent intent;
        if (resourceId == ViewIds.action_delete) {
            intent = this.getIntent();
            // Without an "id" extra nothing happens, but the item still counts as handled because
            // the method returns true.
            if (intent.hasExtra("id")) {
                Intent intent2 = new Intent();
                intent2.putExtra("id", intent.getStringExtra("id"));
                // The launching activity gets result code 23 and the same id in the result intent.
                this.setResult(23, intent2);
                this.finish();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activeFragment", this.activeFragment);
    }
}

package com.garbevo.takuinsharedlib.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import unnamed.PageChangeCallback;
import unnamed.ViewIds;
import unnamed.StringResources;
import unnamed.TabPagerAdapter;
import unnamed.UiUtils2;
import unnamed.LayoutRes;

/*
* Generic activity to display the synchronization information
*/
@SuppressWarnings("unused")
public abstract class SyncViewActivity extends HelperActivity {
    public TabPagerAdapter pagerAdapter;
    public ViewPager2 pager;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pagerAdapter = new TabPagerAdapter(this);
        setContentView(LayoutRes.activity_sync_view);

        // The toolbar title is set through the support action bar.
        ActionBar boss = getSupportActionBar();
        boss.setDisplayOptions(10);
        String title = boss.getThemedContext().getString(StringResources.action_service);

        // sets the toolbar title the way the support action bar does
        // The title reaches the toolbar only while DISPLAY_SHOW_TITLE (8) is set; the wrapper
        // keeps it either way.
        boss.setTitle(title);

        // Subclasses add their pages before the adapter is attached to the pager.
        this.addPages(this.pagerAdapter);

        this.pager = this.findViewById(ViewIds.pager);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.registerOnPageChangeCallback(new PageChangeCallback(this, this.pagerAdapter));
        UiUtils2.attachTabs((TabLayout) this.findViewById(ViewIds.tabs), this.pager, this.pagerAdapter, this);
    }

    /**
     * Called once from onCreate with the empty adapter; subclasses add their pages to it.
     */
    public abstract void addPages(TabPagerAdapter param1);
}

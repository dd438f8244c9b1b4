/*
 * Gives the shared sync view one tab, built by a StockPageFactory and titled with the
 * action_service string.
 */
package com.garbevo.takuin.app.activities;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.activities.SyncViewActivity;

import unnamed.StockPageFactory;
import unnamed.TabPagerAdapter;

public class TakuinSyncViewActivity extends SyncViewActivity {

    @Override
    public final void addPages(TabPagerAdapter pagerAdapter) {
        pagerAdapter.addPage(new StockPageFactory((byte) 8), getString(R.string.action_service));
    }
}

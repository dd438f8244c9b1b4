/*
 * Shows a two-tab pager for one tax category and keeps the category identifier and the selected
 * tab when the activity is recreated. onCreate takes both values from the launching intent on a
 * fresh start, or from the bundle written by onSaveInstanceState after recreation; both methods
 * use the same keys. canFinishAfterSave hands the identifier back to the caller when it is not
 * empty.
 */
package com.garbevo.takuin.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garbevo.takuin.app.R;

import unnamed.DataChangeObserver;
import unnamed.TabPagerAdapter;
import unnamed.TaxCategoryFragmentFactory;
import unnamed.UiUtils2;

/**
 * Activity for creating or reading/editing a tax category.
 */
public class TaxCategoryEditActivity extends TakuinEditActivity {

    /**
     * Default selected tab.
     */
    public static final int DEFAULT_TAB = 0;

    /**
     * Current entity up for editing. There might not be one.
     */
    public String taxCategoryId = null;

    /**
     * Currently active fragment.
     */
    public int activeFragment;

    /**
     * Observer notified of data changes.
     */
    public DataChangeObserver dataObserver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tax_category_edit);

        dataObserver = new DataChangeObserver();

        // A null bundle means a fresh start, so the identifier comes from the intent and the tab
        // resets to DEFAULT_TAB. Otherwise both values come back from onSaveInstanceState, so a
        // rotation keeps the tab the user was on.
        if (savedInstanceState == null) {
            // Retrieve category identifier from provided intent, if any.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                taxCategoryId = extras.getString("taxCategoryId");
            }
            activeFragment = DEFAULT_TAB;
        } else {
            taxCategoryId = savedInstanceState.getString("taxCategoryId");
            activeFragment = savedInstanceState.getInt("activeFragment");
        }

        ViewPager2 pager = findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        // Pages are added in a fixed order, properties at position 0 and browse at position 1, and
        // activeFragment indexes into that order.
        adapter.addPage(new TaxCategoryFragmentFactory(this, (byte) 0), getString(R.string.title_tax_category_properties));
        adapter.addPage(new TaxCategoryFragmentFactory(this, (byte) 1), getString(R.string.title_tax_browse));
        pager.setAdapter(adapter);
        // This runs after setAdapter so that the restored index refers to the two pages just
        // added.
        pager.setCurrentItem(activeFragment);
        UiUtils2.attachTabLayout(
                (TabLayout) findViewById(R.id.tabs),
                pager,
                adapter,
                this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tax_edit, menu);
        // The menu is inflated before super runs, so the parent sees the tax-edit items already in
        // the menu.
        super.onCreateOptionsMenu(menu);
        return (true);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save current dynamic state
        savedInstanceState.putString("taxCategoryId", taxCategoryId);
        savedInstanceState.putInt("activeFragment", activeFragment);
    }

    @Override
    public final boolean canFinishAfterSave() {
        // Return the category identifier to the caller, if there is one
        Intent result = null;
        // A null or empty identifier leaves the result intent null, so the caller still gets
        // RESULT_OK but no extra. Returning true lets the save finish the activity.
        if (taxCategoryId != null && !taxCategoryId.isEmpty()) {
            result = new Intent();
            result.putExtra("taxCategoryId", taxCategoryId);
        }
        setResult(RESULT_OK, result);
        return (true);
    }

}

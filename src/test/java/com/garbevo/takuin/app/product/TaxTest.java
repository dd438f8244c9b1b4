/*
 * Checks that a tax rate changed through the maintenance screens is used by the next sale.
 * Starting from the coffee-and-tea fixture with VAT calculation on and fiscalisation off, it opens
 * the tax categories from the percent button. It goes to the "PDV 25" category, then its taxes tab
 * and its "PDV 25" tax, sets the rate to 13 and saves back to the category editor. It then checks
 * the stored rate and the category page's spinner, and after a sale it checks the amount-to-base
 * ratio of the tax line.
 */
package com.garbevo.takuin.app.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TaxCategoriesBrowseActivity;
import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.activities.TaxEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.TaxBrowse_Fragment;
import com.garbevo.takuin.app.fragments.TaxCategoriesBrowse_Fragment;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuin.app.model.TaxModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.PaymentFragment;
import unnamed.ProductSqlite;
import unnamed.TableSqlite;
import unnamed.TaxCategoryEditFragment;
import unnamed.WorkspaceHolder;

/** Tax categories and taxes, from the maintenance tab's btnPercent. */
@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        WorkspaceHolder.getScriptInstance().logOff();
        Jobs.clear();
        DeviceApps.install();
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        preferences.setHasFiskalization(false);
        // VAT calculation must be on for the sale to write the tax line checked at the end.
        preferences.setCalculateVAT(true);
        db = new TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void taxEditedAt13PercentIsTheTaxOfTheNextSale() throws Exception {
        SaleTest.coffeeAndTea(db);

        Intent started = Launcher.maintenance("DEMO", "demo", R.id.btnPercent);
        assertEquals(TaxCategoriesBrowseActivity.class.getName(), started.getComponent().getClassName());
        TaxCategoriesBrowseActivity browse = Robolectric.buildActivity(TaxCategoriesBrowseActivity.class, started).setup().get();
        TaxCategoriesBrowse_Fragment categories = (TaxCategoriesBrowse_Fragment) browse.getSupportFragmentManager().findFragmentById(R.id.fragmentTaxCategoriesBrowse);
        // Clicks by name, because positions in the list are not fixed.
        shadowOf(categories.categoryList).performItemClick(ProductTest.position(categories.categoryList, "PDV 25"));
        TaxCategoryEditActivity categoryEdit = ProductTest.next(browse, TaxCategoryEditActivity.class);
        ((androidx.viewpager2.widget.ViewPager2) categoryEdit.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Idles after switching to page 1 so its fragment, tagged "f1", exists before it is looked
        // up.
        ProductTest.idle();
        TaxBrowse_Fragment taxes = (TaxBrowse_Fragment) categoryEdit.getSupportFragmentManager().findFragmentByTag("f1");
        shadowOf(taxes.taxList).performItemClick(ProductTest.position(taxes.taxList, "PDV 25"));
        TaxEditActivity taxEdit = ProductTest.next(categoryEdit, TaxEditActivity.class);
        // Entered as a percent; the next assertion shows it stored as the fraction 0.13.
        taxEdit.rateEdit.setText("13");
        // Saves the tax editor and hands its result to the category editor that started it.
        ProductTest.save(categoryEdit, taxEdit);
        assertEquals(0.13, new TableSqlite(db, (byte) 8).getTax(taxEdit.taxId).getRate(), 0.0001);
        // The category page's tax spinner is read again.
        TaxCategoryEditFragment form = (TaxCategoryEditFragment) categoryEdit.getSupportFragmentManager().findFragmentByTag("f0");
        // Finds the tax again by name, because the reloaded spinner may order items differently.
        assertEquals(0.13, ((TaxModel) form.taxSpinner.getItemAtPosition(ProductTest.position(form.taxSpinner, "PDV 25"))).getRate(), 0.0001);

        WorkspaceHolder.getScriptInstance().logOff();
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "DEMO", "demo");
        // Sells the first grid tile; the ratio check below depends on that product carrying the
        // edited tax.
        shadowOf((GridView) sales.findViewById(R.id.productsListGV)).performItemClick(0);
        SaleTest.charge(sales);
        try (Cursor c = db.rawQuery("SELECT base, amount FROM taxlines", null)) {
            c.moveToFirst();
            // Only the first tax line is read; for example, a base of 10.00 with an amount of 1.30
            // gives 0.13.
            assertEquals(0.13, c.getDouble(1) / c.getDouble(0), 0.0001);
        }
    }
}

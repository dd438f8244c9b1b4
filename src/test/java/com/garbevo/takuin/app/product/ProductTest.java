/*
 * Tests product editing reached from the maintenance tab's price button, and provides helpers that
 * TaxTest reuses. next builds the activity another one started last, save drives an edit screen's
 * save menu and feeds its result back, and position and select find adapter items by display name.
 * The first test creates a category, unit and tax category from inside the product editor, then
 * saves a product that uses them. It checks the database joins and the browse grid, and confirms
 * that selling the product gives a ticket total equal to its price. The second test checks the
 * refusal message for empty or duplicate names on each of these editors.
 */
package com.garbevo.takuin.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.ProductBrowseActivity;
import com.garbevo.takuin.app.activities.ProductCategoryEditActivity;
import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TaxCategoryEditActivity;
import com.garbevo.takuin.app.activities.UnitEditActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.UnitModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.ProductEditFragment;
import unnamed.ProductSqlite;
import unnamed.ViewIds;
import unnamed.TaxCategoryEditFragment;
import unnamed.WorkspaceHolder;

/** Products with their categories, units and tax categories, from the maintenance tab's btnPrice. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Used for direct inserts and for reading back what the screens saved.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // The workspace holder is a shared instance, so logging off here keeps a previous test's
        // user from carrying over into the login done by browse.
        WorkspaceHolder.getScriptInstance().logOff();
        DeviceApps.install();
        db = new TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * The main looper is not run on its own, so every UI action here is followed by this call to
     * run the work it posted.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Only peeks, leaving the intent queued so save can later take it with
        // getNextStartedActivity and pair the result with its request.
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return activity;
    }

    /** Saves the edit screen through its menu and hands its result to the screen that opened it. */
    public static void save(Activity from, Activity edit) {
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
        // Takes the request intent that from started, which is still queued because next only
        // peeked, and passes edit's result code and intent back so from reloads as after a real
        // return.
        Intent request = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    static String name(Object item) {
        // Units and taxes are matched by getName; every other item is matched by toString, so
        // categories rely on their toString being the name.
        return item instanceof UnitModel ? ((UnitModel) item).getName() : item instanceof TaxModel ? ((TaxModel) item).getName() : item.toString();
    }

    static int position(android.widget.AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(name(list.getAdapter().getItem(i)))) return i;
        }
        // Fails with the missing name when no item matches, rather than returning an index.
        throw new AssertionError(name);
    }

    static void select(Spinner spinner, String name) {
        // Idles so the spinner's selection listener runs before the next step.
        spinner.setSelection(position(spinner, name));
        idle();
    }

    static ProductBrowseActivity browse() {
        return browse("DEMO", "demo");
    }

    public static ProductBrowseActivity browse(String user, String password) {
        Intent browse = Launcher.maintenance(user, password, R.id.btnPrice);
        ProductBrowseActivity activity = Robolectric.buildActivity(ProductBrowseActivity.class, browse).setup().get();
        idle();
        return activity;
    }

    public static ProductEditFragment productForm(ProductEditActivity edit) {
        // The product form is pager page 0, tagged "f0".
        return (ProductEditFragment) edit.getSupportFragmentManager().findFragmentByTag("f0");
    }

    @Test
    public void newProductWithItsCategoryUnitAndTaxIsSavedListedAndSold() {
        ProductBrowseActivity browse = browse();
        ProductBrowse_Fragment list = (ProductBrowse_Fragment) browse.getSupportFragmentManager().getFragments().get(0);
        list.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_add));
        ProductEditActivity edit = next(browse, ProductEditActivity.class);
        ProductEditFragment form = productForm(edit);

        form.addCategoryButton.performClick();
        ProductCategoryEditActivity category = next(edit, ProductCategoryEditActivity.class);
        category.nameField.setText("Juices");
        // Saving back into the product editor makes its category spinner reload, so the new
        // category can be selected below.
        save(edit, category);

        form.addUnitButton.performClick();
        UnitEditActivity unit = next(edit, UnitEditActivity.class);
        unit.nameEdit.setText("bottle");
        save(edit, unit);

        form.addTaxButton.performClick();
        TaxCategoryEditActivity taxCategory = next(edit, TaxCategoryEditActivity.class);
        TaxCategoryEditFragment taxForm = (TaxCategoryEditFragment) taxCategory.getSupportFragmentManager().findFragmentByTag("f0");
        taxForm.nameField.setText("PDV 5 juice");
        select(taxForm.taxSpinner, "PDV 5");
        // A tax category must hold at least one tax: an existing tax is chosen and added, or the
        // save is refused with the empty-list message the second test checks.
        taxForm.addButton.performClick();
        save(edit, taxCategory);

        // Selected only after all three saves, since each return reloads the spinners.
        select(form.categorySpinner, "Juices");
        select(form.unitSpinner, "bottle");
        select(form.taxSpinner, "PDV 5 juice");
        form.nameEdit.setText("Orange juice");
        form.priceSellEdit.setText("21.00");
        save(browse, edit);

        // The inner joins drop the row if any of the three references points elsewhere, so a count
        // of 1 proves category, unit and tax category are all linked.
        try (Cursor c = db.rawQuery("SELECT c.name, u.name, t.name, p.pricesell FROM products p JOIN categories c ON c._id = p.category"
                + " JOIN units u ON u._id = p.units JOIN taxcategories t ON t._id = p.taxcategory WHERE p.name = 'Orange juice'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Juices", c.getString(0));
            assertEquals("bottle", c.getString(1));
            assertEquals("PDV 5 juice", c.getString(2));
            assertEquals(21.0, c.getDouble(3), 0.001);
        }
        GridView grid = list.productGrid;
        boolean listed = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The |= keeps listed true once any grid item contains the name.
            listed |= grid.getAdapter().getItem(i).toString().contains("Orange juice");
        }
        assertTrue(listed);

        WorkspaceHolder.getScriptInstance().logOff();
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "DEMO", "demo");
        GridView products = sales.findViewById(R.id.productsListGV);
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            // Clicks each tile whose text contains the name; a single match adds one item, giving
            // a total of 21.0.
            if (products.getAdapter().getItem(i).toString().contains("Orange juice")) shadowOf(products).performItemClick(i);
        }
        assertEquals(21.0, sales.viewModel.getTicket().getTotal(), 0.001);
    }

    /** Saves through the menu and returns the message of the refusal dialog. */
    static String refusal(Activity edit) {
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
        // The editor must stay open after a refused save; the message is read from the latest
        // dialog shown.
        assertFalse(edit.isFinishing());
        return shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void emptyOrDuplicateNamesAreRefusedWithTheirMessage() {
        ProductBrowseActivity browse = browse();
        browse.getSupportFragmentManager().getFragments().get(0).onOptionsItemSelected(new RoboMenuItem(ViewIds.action_add));
        ProductEditActivity edit = next(browse, ProductEditActivity.class);
        ProductEditFragment form = productForm(edit);
        // A price but no name gives the name error.
        form.priceSellEdit.setText("3");
        assertEquals(edit.getString(R.string.product_name_error), refusal(edit));
        // Inserts the name directly with the form's current category, tax and unit, so saving the
        // same name next is a duplicate.
        new ProductSqlite(db).createProduct("Tea", ((ProductCategoryModel) form.categorySpinner.getSelectedItem()).getId(), 1, 3,
            (TaxCategoryModel) form.taxSpinner.getSelectedItem(), ((UnitModel) form.unitSpinner.getSelectedItem()).getId(), false, false, true, 1);
        form.nameEdit.setText("Tea");
        assertEquals(edit.getString(R.string.product_insert_toast), refusal(edit));

        form.addCategoryButton.performClick();
        ProductCategoryEditActivity category = next(edit, ProductCategoryEditActivity.class);
        // Uses the name of the category already selected, so it collides with an existing one.
        category.nameField.setText(form.categorySpinner.getSelectedItem().toString());
        assertEquals(edit.getString(R.string.category_insert_toast), refusal(category));

        form.addUnitButton.performClick();
        UnitEditActivity unit = next(edit, UnitEditActivity.class);
        // A single space counts as an empty name and gives the generic marked-fields message, not
        // the duplicate one.
        unit.nameEdit.setText(" ");
        assertEquals(edit.getString(R.string.correct_marked_fields), refusal(unit));
        unit.nameEdit.setText(name(form.unitSpinner.getSelectedItem()));
        assertEquals(edit.getString(R.string.unit_insert_toast), refusal(unit));

        form.addTaxButton.performClick();
        TaxCategoryEditActivity taxCategory = next(edit, TaxCategoryEditActivity.class);
        TaxCategoryEditFragment taxForm = (TaxCategoryEditFragment) taxCategory.getSupportFragmentManager().findFragmentByTag("f0");
        taxForm.nameField.setText("PDV 25");
        // With no tax added yet, the empty tax list is reported first.
        assertEquals(edit.getString(R.string.tax_list_empty), refusal(taxCategory));
        taxForm.addButton.performClick();
        // Once a tax is added, the save fails on the name instead, because a tax category with
        // that name already exists.
        assertEquals(edit.getString(R.string.tax_category_insert_toast), refusal(taxCategory));
    }
}

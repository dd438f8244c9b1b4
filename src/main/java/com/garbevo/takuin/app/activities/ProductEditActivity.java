/*
 * Product editor with tabbed pages. onCreate reads the createNew and prefillDamage flags from the
 * intent. On a fresh start it may log in a user found by the oib extra and loads the product's
 * service and produced flags from the database, then builds the pager pages from those flags.
 * After recreation the service flag, product id and active tab come from the saved state instead.
 * canFinishAfterSave hands the product id back to the caller.
 */
package com.garbevo.takuin.app.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;

import unnamed.DataChangeObserver;
import unnamed.PageChangeCallback;
import unnamed.ProductPageFactory;
import unnamed.ProductSqlite;
import unnamed.TabPagerAdapter;
import unnamed.UiUtils2;
import unnamed.WorkspaceHolder;

@SuppressWarnings("unused")
public class ProductEditActivity extends TakuinEditActivity {

	public static final int DEFAULT_TAB = 0;

	public ViewPager2 pager;
	public int activeFragment;

	public String productId = null;
	public DataChangeObserver stateHolder;
	public boolean createNew = false;
	public boolean prefillDamage;
	public boolean isProduced = false;
	public boolean isService;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		this.createNew = intent.getBooleanExtra("createNew", false);
		this.prefillDamage = intent.getBooleanExtra("prefillDamage", false);
		// Default before any lookup: a new product starts as a service and an existing one as not;
		// a loaded product overwrites this below.
		isService = createNew != false;

		setContentView(R.layout.activity_product_edit);

		stateHolder = new DataChangeObserver();

		Bundle extras;
		if (savedInstanceState == null) {
			extras = intent.getExtras();
			if (extras != null) {
				productId = extras.getString("productId");
				try {
					try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(this)) {
						SQLiteDatabase conn = helper.getWritableDatabase();

						WorkspaceHolder workspaceHolder = WorkspaceHolder.getScriptInstance();
						RoleModel role = (RoleModel) workspaceHolder.role;
						// A person lookup happens only when no role is held and the intent carries
						// an oib extra. An unknown oib shows a message and returns from onCreate,
						// so the pager and tabs below are never set up.
						if (role == null && intent.hasExtra("oib")) {
							// nemam usera; u ovom slučaju ga mogu dohvatiti po OIB
							String oib = intent.getStringExtra("oib");
							PersonSqlite personDb = new PersonSqlite(conn);
							PersonModel person = personDb.getByOIB(oib);
							if (person == null) {
								UiUtils2.showPersonNotFound(this, oib);

								return;
							}
							workspaceHolder.setUser(conn, person);
						}

						if (productId != null) {
							ProductSqlite productDb = new ProductSqlite(conn);
							ProductModel pojo = productDb.getProduct(productId);
							isService = pojo.isService();
							isProduced = pojo.isProduced();
						}
					}
				} catch (Exception e) {
					// A failed lookup is only logged; the pages are then built from the
					// intent-derived flags.
					Log.e("DOHVAĆANJE PROIZVODA", e.getMessage(), e);
				}
			}
			activeFragment = DEFAULT_TAB;
		} else {
			isService = savedInstanceState.getBoolean("isService", false);
			productId = savedInstanceState.getString("productId");
			activeFragment = savedInstanceState.getInt("activeFragment");
		}

		pager = findViewById(R.id.pager);
		TabPagerAdapter adapter = new TabPagerAdapter(this);
		adapter.addPage(new ProductPageFactory(this, (byte) 0), getString(R.string.title_product_edit));
		// Page 0 is always present; the category page is left out for a new product and the
		// ingredients page for a service. Example: an existing product that is not a service gets
		// all three pages, while createNew with no product id gives only the first page.
		if (!createNew) {
			adapter.addPage(new ProductPageFactory(this, (byte) 1),
					getString(R.string.title_product_category_browse));
		}
		if (!isService) {
			adapter.addPage(new ProductPageFactory(this, (byte) 2),
					getString(R.string.ingredients));
		}
		pager.setAdapter(adapter);
		pager.setCurrentItem(activeFragment);

		TabLayout tabLayout = findViewById(R.id.tabs);
		UiUtils2.setupTabs(tabLayout, pager, adapter, this);
		pager.registerOnPageChangeCallback(new PageChangeCallback(this, adapter));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it
		// is present.
		this.getMenuInflater().inflate(R.menu.menu_product_edit, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// isProduced is not saved, so after recreation it keeps its default of false.
		outState.putBoolean("isService", isService);
		outState.putString("productId", productId);
		outState.putInt("activeFragment", activeFragment);
	}

	@Override
	public final boolean canFinishAfterSave() {
		Intent returnIntent = null;
		if (productId != null && !productId.isEmpty()) {
			returnIntent = new Intent();
			returnIntent.putExtra("productId", productId);
		}
		setResult(RESULT_OK, returnIntent);
		return true;
	}

}

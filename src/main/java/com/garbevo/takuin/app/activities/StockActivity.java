/*
 * Stock screen with three pager pages, of which only the first, a stock document form, can be
 * saved. onOptionsItemSelected guards the save action. An empty document number or item list keeps
 * the user on the form, and a document whose number and reason code already exist in the current
 * calendar year raises a confirm dialog instead of saving. The skipValidation flag lets one save
 * bypass that duplicate check, and isSaveNeeded and showSaveDialog drive the exit prompt through
 * the base edit activity.
 */
package com.garbevo.takuin.app.activities;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.StockDocumentModel;
import com.garbevo.takuin.app.model.StockDocumentValidation;

import java.util.Calendar;
import java.util.Date;

import unnamed.DialogCancelClickListener;
import unnamed.StockDialogClickListener;
import unnamed.StockDocumentFragment;
import unnamed.StockPageFactory;
import unnamed.TableSqlite;
import unnamed.TabPagerAdapter;
import unnamed.UiUtils2;
import unnamed.CallbackDispatcher;
import unnamed.ValueFormatter;

public class StockActivity extends TakuinEditActivity {

	public static final int DEFAULT_TAB = 0;

	public ViewPager2 pager;
	public int activeFragment;
	/**
	 * One-shot flag: the next save consumes it and skips only the duplicate check, never the empty
	 * check.
	 */
	public boolean skipValidation;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stock);

		if (savedInstanceState == null) {
			activeFragment = DEFAULT_TAB;
		} else {
			activeFragment = savedInstanceState.getInt("activeFragment");
		}

		pager = findViewById(R.id.pager);
		TabPagerAdapter adapter = new TabPagerAdapter(this);
		adapter.addPage(new StockPageFactory((byte) 5), getString(R.string.stock_in_out));
		adapter.addPage(new StockPageFactory((byte) 6), getString(R.string.status));
		adapter.addPage(new StockPageFactory((byte) 7), getString(R.string.stock_documents));
		pager.setAdapter(adapter);
		pager.setCurrentItem(activeFragment);
		pager.registerOnPageChangeCallback(new CallbackDispatcher(this, (byte) 2));

		TabLayout tabLayout = findViewById(R.id.tabs);
		UiUtils2.setupTabs(tabLayout, pager, adapter, this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		int buttonId = getActionId(menuItem);
		// Only action id 0 is validated here; every other action, and a save that passes both
		// checks, goes to the base class.
		if (buttonId == 0) {
			// basic (non-empty) validation
			StockDocumentFragment f = findStockFragment();
			if (f != null) {
				String documentNumber = f.getDocumentNumber();
				// A null item list counts as empty. The item count is passed as 0 or 1, so only
				// emptiness matters to the validator.
				boolean itemsEmpty = f.items == null || f.items.isEmpty();
				if (StockDocumentValidation.isEmpty(documentNumber, itemsEmpty ? 0 : 1)) {
					f.documentNumberInput.requestFocus();
					return true;
				}
			}

			// complex validation for duplicate document storno scenario
			if (skipValidation) {
				skipValidation = false;
			} else {
				f = findStockFragment();
				if (f != null) {
					String documentNumber = f.getDocumentNumber();
					boolean itemsEmpty = f.items == null || f.items.isEmpty();
					if (StockDocumentValidation.validate(documentNumber, itemsEmpty ? 0 : 1)
							== StockDocumentValidation.Result.OK) {
						int rtCode = f.getReasonCode();
						final Date from, until;
						// The search window is the current calendar year, from January 1 at
						// midnight up to January 1 of the next year. It is found by zeroing the
						// time fields and then adding one year.
						Calendar cal = Calendar.getInstance();
						cal.setTime(new Date());
						cal.set(Calendar.MONTH, Calendar.JANUARY);
						cal.set(Calendar.DAY_OF_MONTH, 1);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						from = cal.getTime();
						cal.add(Calendar.YEAR, 1);
						until = cal.getTime();
						StockDocumentModel existingDoc = null;
						// The helper is closed before the dialog is built; only the found
						// document's number and date are used afterwards.
						try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(this)) {
							SQLiteDatabase db = helper.getReadableDatabase();
							TableSqlite stockSqlite = new TableSqlite(db, (byte) 5);
							existingDoc = stockSqlite.findStockDocument(from, until,
									documentNumber, rtCode);
						}
						// A duplicate stops the save and shows a dialog with the existing number
						// and dotted date; returning true keeps the base class from saving now.
						if (existingDoc != null) {
							AlertDialog.Builder inputBuilder = new AlertDialog.Builder(this,
									android.R.style.Theme_Holo_Dialog);
							inputBuilder.setTitle(R.string.stock_duplicate_document_title);
							String message = getString(R.string.stock_duplicate_document_message,
									existingDoc.getNumber(),
									ValueFormatter.DOTTED_DATE.format(existingDoc.getDate()));
							inputBuilder.setMessage(message);
							inputBuilder.setCancelable(true);
							inputBuilder.setPositiveButton(R.string.save, new StockDialogClickListener(
									this, (byte) 3));
							inputBuilder.setNegativeButton(R.string.cancel, new DialogCancelClickListener(
									(byte) 14));
							AlertDialog dialog = inputBuilder.create();
							dialog.show();
							return true;
						}
					}
				}
			}
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (activeFragment == 1) {
			// Applied on resume only when activeFragment is 1; other pages keep the window's
			// current soft input mode.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("activeFragment", activeFragment);
		outState.putBoolean("saveNeeded", saveNeeded);
	}

	@Override
	public final void showSaveDialog() {
		// Exit prompt for an unsaved draft with three choices: save, continue later and discard,
		// each handled by its own StockDialogClickListener.
		AlertDialog.Builder inputBuilder = new AlertDialog.Builder(this,
				android.R.style.Theme_Holo_Dialog);
		inputBuilder.setTitle(R.string.stock_draft_exit_title);
		inputBuilder.setMessage(R.string.stock_draft_exit_message);
		inputBuilder.setCancelable(true);
		inputBuilder.setPositiveButton(R.string.save, new StockDialogClickListener(this,
				(byte) 0));
		inputBuilder.setNeutralButton(R.string.stock_draft_continue_later, new StockDialogClickListener(
				this, (byte) 1));
		inputBuilder.setNegativeButton(R.string.stock_draft_discard, new StockDialogClickListener(this,
				(byte) 2));
		AlertDialog dialog = inputBuilder.create();
		dialog.show();
	}

	@Override
	public final boolean isSaveEnabled() {
		// Only the first page holds an editable document, so save is offered there alone; a pager
		// not yet created disables it too.
		if (pager != null && pager.getCurrentItem() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean canFinishAfterSave() {
		setResult(RESULT_OK, null);
		return true;
	}

	@Override
	public final boolean isSaveNeeded() {
		// When the document form is not attached, the inherited saveNeeded flag decides; otherwise
		// a save is needed exactly when the form is not empty.
		StockDocumentFragment f = findStockFragment();
		if (f == null) return saveNeeded;
		String documentNumber = f.getDocumentNumber();
		boolean itemsEmpty = f.items == null || f.items.isEmpty();
		return !StockDocumentValidation.isEmpty(documentNumber, itemsEmpty ? 0 : 1);
	}

	public final StockDocumentFragment findStockFragment() {
		// Returns null unless the fragment tagged "f0" exists, is a StockDocumentFragment and is
		// added, so every caller must handle null.
		Fragment f = getSupportFragmentManager().findFragmentByTag("f0");
		if (f instanceof StockDocumentFragment && f.isAdded()) {
			return (StockDocumentFragment) f;
		}
		return null;
	}
}

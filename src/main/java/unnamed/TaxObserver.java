/*
 * Data-set observer for TaxCategoryEditFragment whose behaviour depends on mode. In mode 0 it
 * watches the tax list. On a change it checks whether the spinner's selected tax is already
 * listed, shows the summed rate as a percent and marks the activity as saveable. In any other mode
 * a change reloads every tax from the database into the spinner adapter. On invalidation, mode 0
 * resets the rate text to 0 and other modes empty the spinner.
 */
package unnamed;

import android.database.DataSetObserver;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.TaxModel;

import java.util.ArrayList;

public final class TaxObserver extends DataSetObserver {
  public final byte mode;
  public final TaxCategoryEditFragment owner;

  public TaxObserver(final TaxCategoryEditFragment fragmentArg,
      final byte modeArg) {
    super();
    this.mode = modeArg;
    this.owner = fragmentArg;
  }

  @Override
  public final void onChanged() {
    switch (this.mode) {
      case 0:
        final TaxCategoryEditFragment fragment = this.owner;
        TaxModel selectedTax = (TaxModel) fragment.taxSpinner.getSelectedItem();
        boolean uniqueTax = true;
        double sumRate = 0.0;
        for (TaxModel tax : (ArrayList<TaxModel>) ((TaxAdapter) fragment.taxList.getAdapter()).items) {
          // The flag stays true only if no listed tax matches the selected id. For example, rates
          // 5 and 10 with no match give sumRate 15 and a clickable add button. An empty list gives
          // true and 0.
          uniqueTax = (!tax.isSame(selectedTax.getId())) && uniqueTax;
          sumRate += tax.getRate();
        }
        fragment.addButton.setClickable(uniqueTax);
        fragment.rateText.setText(ValueFormatter.PERCENT.format(Double.valueOf(sumRate)));
        fragment.taxActivity.updateSaveState(true);
        return;
      default:
        ArrayList all;
        // The helper is closed by try-with-resources before the adapter is updated.
        try (var helper = new TakuinDatabaseHandler(this.owner.taxActivity)) {
          var dbHandler = new TableSqlite(helper.getReadableDatabase(),
              (byte) 8);
          all = dbHandler.getAll();
        }
        TaxAdapter adapter = (TaxAdapter) this.owner.taxSpinner.getAdapter();
        // Clear followed by addAll replaces the spinner's contents with the fresh rows, so no
        // duplicates remain.
        adapter.clear();
        adapter.addAll(all);
    }
  }

  @Override
  public final void onInvalidated() {
    switch (mode) {
      case 0:
        super.onInvalidated();
        // An invalidated list shows a 0 rate instead of a stale sum.
        owner.rateText.setText(ValueFormatter.PERCENT.format(Double.valueOf(0.0)));
        return;

      default:
        super.onInvalidated();
        ((TaxAdapter) owner.taxSpinner.getAdapter()).clear();
        break;
    }
  }
}

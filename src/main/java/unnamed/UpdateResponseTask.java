package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.fragments.Report_Fragment;
import com.garbevo.takuin.app.model.ProductFilter;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.SortOrder;
import com.garbevo.takuin.app.model.StockCardReport;
import com.garbevo.takuin.app.model.StockDiaryModel;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;
import com.garbevo.takuinsharedlib.util.ScriptEngine;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds three values and runs one behaviour chosen by kind: 1 reloads an edit screen's forms
 * inside a unit of work, 6 applies the sort spinner's order to the product filter, 7 binds a
 * product's stock card, 11 deletes a list's checked items inside a unit of work.
 */
public final class UpdateResponseTask implements UnitOfWork.Transaction, Runnable, ReportBinder {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public UpdateResponseTask(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 1: every added form reloads from the unit of work's database; the first that fails
     * aborts the reload. Kind 11: each checked item is deleted through the list fragment.
     */
    @Override
    public final void execute() throws Exception {
        switch (kind) {
            case 1: {
                EditActivity activity = (EditActivity) first;
                SqliteUnitOfWork work = (SqliteUnitOfWork) second;
                for (DBFormCallback callback : (ArrayList<DBFormCallback>) activity.callbacks) {
                    if (callback instanceof androidx.fragment.app.Fragment && !((androidx.fragment.app.Fragment) callback).isAdded()) {
                        continue;
                    }
                    if (!callback.onReload(work.database, (EditActivity) third)) {
                        throw new PersistenceException("Reload failed.");
                    }
                }
                return;
            }
            default: {
                SelectionListFragment fragment = (SelectionListFragment) first;
                SqliteUnitOfWork work = (SqliteUnitOfWork) third;
                for (Object item : (ArrayList) second) {
                    fragment.saveItem(work.database, item);
                }
                return;
            }
        }
    }

    /**
     * Kind 6: the spinner position indexes the sort orders; every other filter setting is kept.
     */
    @Override
    public final void run() {
        ProductBrowse_Fragment fragment = (ProductBrowse_Fragment) first;
        SortOrder[] orders = (SortOrder[]) second;
        int position = ((Spinner) third).getSelectedItemPosition();
        if (position < 0 || position >= orders.length) {
            return;
        }
        ProductFilter filter = fragment.filter;
        fragment.applyFilter(filter.getNameQuery(), filter.getNameMatchMode(), filter.getCategoryId(),
                filter.getServiceState(), filter.getCatalogState(), filter.getIngredientsState(), orders[position]);
    }

    /**
     * Kind 7: builds the stock card of the product in third for the fragment's date range, keeps
     * it in the one-slot holder in second and gives it to the template as report and lines.
     */
    @Override
    public final void bind(ScriptEngine engine, SQLiteDatabase db) throws Exception {
        Report_Fragment fragment = (Report_Fragment) first;
        StockCardReport[] holder = (StockCardReport[]) second;
        ProductModel product = (ProductModel) third;
        HashMap<String, ArrayList<StockDiaryModel>> byProduct = new StockDiarySqlite(db).groupByProduct(new String[]{product.getId()});
        ArrayList<StockDiaryModel> records = byProduct == null ? null : byProduct.get(product.getId());
        if (records == null) {
            records = new ArrayList<>();
        }
        TableSqlite documents = new TableSqlite(db, (byte) 5);
        HashMap<String, String> numbers = new HashMap<>();
        for (JsonElement element : documents.getAllStockDocuments()) {
            JsonObject document = element.getAsJsonObject();
            if (document.has("_id") && document.has("number") && !document.get("number").isJsonNull()) {
                numbers.put(document.get("_id").getAsString(), document.get("number").getAsString());
            }
        }
        Timestamp start = new Timestamp(fragment.fromDatePicker.calendar.getTimeInMillis());
        Timestamp end = new Timestamp(fragment.toDatePicker.calendar.getTimeInMillis());
        StockCardReport report = StockCardReport.build(product, records, numbers, start, end,
                new HashSet<String>(documents.getCancelingDocumentIds()));
        holder[0] = report;
        engine.put("report", report);
        engine.put("lines", report.getRows());
    }
}

/*
 * Reads every product id and its stock diary lines from the given database, then builds either a
 * period report or a valuation from the fragment's date pickers and the cancelling document ids.
 * The built report goes into the first slot of the caller's array, so the caller can reach it
 * after bind returns. Values from that report are then put into the script engine under fixed
 * names.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.fragments.Report_Fragment;
import com.garbevo.takuin.app.model.StockPeriodReport;
import com.garbevo.takuin.app.model.StockValuationReport;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a stock report for the dates picked in a Report_Fragment and puts it into the script
 * engine. Tag 21 builds a period report, any other tag a valuation.
 */
public final class StockReportBinder implements ReportBinder {
    /**
     * Only 21 is checked in bind; every other value takes the valuation branch.
     */
    public final byte tag;
    public final Object first;
    public final Object second;

    /**
     * first is the Report_Fragment; second is a one-element StockPeriodReport array for tag 21, a
     * StockValuationReport array otherwise, which receives the built report.
     */
    public StockReportBinder(Object x, Object y, byte tag) {
        this.tag = tag;
        this.first = x;
        this.second = y;
    }

    @Override
    public final void bind(ScriptEngine engine, SQLiteDatabase db) {
        byte tag = this.tag;
        Object second = this.second;
        Report_Fragment fragment = (Report_Fragment) this.first;
        switch (tag) {
            case 21:
                // The cast throws ClassCastException if second does not match the tag.
                StockPeriodReport[] reports = (StockPeriodReport[]) second;
                StockDiarySqlite lines = new StockDiarySqlite(db);
                String[] productIds = new ProductSqlite(db).getProductIds();
                // When this map is null, an empty list is passed as the product set; otherwise the
                // map's keys are passed.
                HashMap startLines = lines.getStockStatus(productIds);
                // The period runs from the from picker to the to picker, each Calendar turned into
                // a Timestamp by its epoch milliseconds.
                StockPeriodReport report = StockPeriodReport.build(startLines == null ? new ArrayList<>() : startLines.keySet(), lines.groupByProduct(productIds), new Timestamp(fragment.fromDatePicker.calendar.getTime().getTime()), new Timestamp(fragment.toDatePicker.calendar.getTime().getTime()), new TableSqlite(db, (byte) 5).getCancelingDocumentIds());
                reports[0] = report;
                engine.put("period", report);
                break;
            default:
                StockValuationReport[] reports2 = (StockValuationReport[]) second;
                StockDiarySqlite lines2 = new StockDiarySqlite(db);
                String[] productIds2 = new ProductSqlite(db).getProductIds();
                HashMap startLines2 = lines2.getStockStatus(productIds2);
                // A valuation reads only the to picker: stock as of that date.
                StockValuationReport report2 = StockValuationReport.buildAsOf(startLines2 == null ? new ArrayList<>() : startLines2.keySet(), lines2.groupByProduct(productIds2), new Timestamp(fragment.toDatePicker.calendar.getTime().getTime()), new TableSqlite(db, (byte) 5).getCancelingDocumentIds());
                reports2[0] = report2;
                engine.put("lines", report2.getLines());
                engine.put("totalValue", reports2[0].printTotalValue());
                engine.put("report", reports2[0].getLegacyStatus());
                // The date shown is the to date, matching the valuation's as-of date.
                engine.put("date", ValueFormatter.DATE_FORMAT.format(fragment.toDatePicker.calendar.getTime()));
                break;
        }
    }
}

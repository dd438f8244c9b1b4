package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garbevo.takuin.app.model.ReportDbModel;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

/**
 * Columns of the mjesta (cities) table, plus small shared helpers for print names, amounts,
 * spinner positions, toasts and the register report.
 */
public final class CityColumns {

    /** Columns a city is read with, in the order CityModel takes them: id, name, post code. */
    public static final String[] PROJECTION = {"_id", "name", "post"};

    /**
     * The upload progress dialog. PreferenceClickHandler creates it; UploadResponseHandler shows,
     * updates and dismisses it and sets it back to null when the upload ends.
     */
    public static ProgressDialog progressDialog;

    private CityColumns() {
    }

    public static double toDouble(Number number) {
        return number.doubleValue();
    }

    /**
     * The change amount shown before anything is received, "0.00" like the currency_reset text.
     */
    public static String emptyAmount() {
        return ValueFormatter.GROUPED_DECIMAL.format(0.0d);
    }

    /**
     * A print name on one line: runs of whitespace become one space and the ends are trimmed.
     * Null gives "".
     */
    public static String clean(String name) {
        return name == null ? "" : name.trim().replaceAll("\\s+", " ");
    }

    public static String normalize(String name) {
        return clean(name);
    }

    /**
     * A saved spinner position bounded to 0..count-1, or 0 when the adapter is empty.
     */
    public static int clampIndex(int position, int count) {
        return Math.max(0, Math.min(position, count - 1));
    }

    public static int clamp(int position, int count) {
        return clampIndex(position, count);
    }

    public static int clampPosition(int position, int count) {
        return clampIndex(position, count);
    }

    /**
     * Shows the toast on the main thread, so callers such as a database upgrade may run on any
     * thread.
     */
    public static void showToast(Context context, int resId, int duration) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, resId, duration).show());
    }

    /**
     * Fills a register (X or Z) report template with the same values the register report preview
     * uses. With no session, as for the X report, both dates are blank; the end date is filled
     * only for a closed session.
     */
    public static StringPrintTask buildReport(String template, ReportDbModel report, SessionModel session,
                                              InvoicePrintFormatModel format, String deviceName,
                                              String officeName) throws ScriptInitException, ScriptEvalException {
        ScriptEngine engine = new ScriptEngine();
        engine.put("header", format.header());
        engine.put("report", report);
        engine.put("deviceName", deviceName);
        engine.put("officeName", officeName);
        engine.put("startDate", session != null && session.getDateStart() != null
                ? ValueFormatter.DOTTED_DATE_TIME.format(session.getDateStart()) : "");
        engine.put("endDate", session != null && session.isClosed()
                ? ValueFormatter.DOTTED_DATE_TIME.format(session.getDateEnd()) : "");
        engine.put("total", ValueFormatter.GROUPED_DECIMAL.format(report.getTotal()));
        engine.put("receiptsCount", report.getTaxReceiptsCount());
        return new StringPrintTask(engine.eval(template).trim(), "Izvješće");
    }

    public static StringPrintTask createPrintTask(String template, ReportDbModel report, SessionModel session,
                                                  InvoicePrintFormatModel format, String deviceName,
                                                  String officeName) throws ScriptInitException, ScriptEvalException {
        return buildReport(template, report, session, format, deviceName, officeName);
    }
}

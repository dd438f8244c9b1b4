package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.model.DepositInfo;
import com.garbevo.takuin.app.model.DepositModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Value formats of the fiscalization requests. They match the text the protective code (ZKI) is
 * computed from elsewhere, so the signed and the sent values agree.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Date and time as "dd.MM.yyyy'T'HH:mm:ss", e.g. "05.03.2021T14:07:09".
     */
    public static String formatDateTime(Date date) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss").format(date);
    }

    /**
     * Two fixed decimals with a dot and no grouping on every device locale, e.g. 1234.5 gives
     * "1234.50".
     */
    public static String formatAmount(double amount) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        return format.format(amount);
    }

    /**
     * The deposit receipt text: the stored "print_deposit" template filled with the deposit as
     * $deposit (a DepositInfo). The same text is previewed and printed. No stored template gives "".
     */
    public static String buildPreviewText(Context context, DepositModel deposit, String rentalReceiptNumber)
            throws ScriptInitException, ScriptEvalException {
        String template;
        try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            ResourceModel resource = new ResourceSqlite(db).get("print_deposit");
            template = resource == null ? null : resource.getContent();
        }
        if (template == null) {
            return "";
        }
        ScriptEngine engine = new ScriptEngine();
        engine.put("deposit", new DepositInfo(context, deposit, rentalReceiptNumber));
        return engine.eval(template).trim();
    }
}

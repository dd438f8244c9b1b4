package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garbevo.takuin.app.model.StockPrintModel;
import com.garbevo.takuin.app.model.StockValuationReport;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

/**
 * Sends the sign service's result intents, and builds the stock status printout.
 */
public final class Broadcaster {

    private Broadcaster() {
    }

    /**
     * Sends the intent as an ordinary broadcast, as built by the caller.
     */
    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        send(context, intent);
    }

    /**
     * Fills the stock report template with the same values as the stock status preview. The date
     * is the time of the call.
     */
    public static StringPrintTask buildStockReport(String template, StockValuationReport report,
                                                   InvoicePrintFormatModel format, String deviceName)
            throws ScriptInitException, ScriptEvalException {
        StockPrintModel printModel = new StockPrintModel(deviceName, format, report.getLegacyStatus());
        ScriptEngine engine = new ScriptEngine();
        engine.put("header", printModel.getIhf().header());
        engine.put("report", printModel.getStockStatus());
        engine.put("lines", report.getLines());
        engine.put("totalValue", report.printTotalValue());
        engine.put("date", printModel.getDate());
        engine.put("deviceName", deviceName);
        return new StringPrintTask(engine.eval(template).trim(), "Izvješće");
    }
}

/*
 * Builds the printable order preview: the offer, the print header, the current date and the
 * formatted totals go into a fresh ScriptEngine, the template is evaluated against them, and the
 * trimmed output becomes a StringPrintTask titled "Ponuda".
 */
package unnamed;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.model.OfferModel;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.util.Date;

/**
 * Fills the print_order template with the values the order preview in SalesActivity uses.
 */
public final class OfferPrintBuilder {
    private OfferPrintBuilder() {
    }

    public static StringPrintTask build(OfferModel offer, InvoicePrintFormatModel header, String template,
                                        double total) throws TemplateParseException {
        ScriptEngine engine = new ScriptEngine();
        engine.put("order", offer);
        engine.put("header", header);
        engine.put("date", ValueFormatter.DOTTED_DATE_TIME.format(new Date()));
        engine.put("total", SalesActivity.PRICE_FORMAT.format(total));
        // totalHRK is total times 7.5345, the same factor put under conversionRate; e.g. a total
        // of 10 gives 75.345 before PRICE_FORMAT formats it.
        engine.put("totalHRK", SalesActivity.PRICE_FORMAT.format(total * 7.5345));
        engine.put("conversionRate", RateFormats.RATE_FORMAT.format(7.5345));
        return new StringPrintTask(engine.eval(template).trim(), "Ponuda");
    }
}

package unnamed;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.TicketInfo;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

/**
 * The app's build configuration class, handed to ACRA by TakuinApplication.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Fills the print_ticket template with the ticket, the device number (as deviceName, like the
     * reports) and the account number, and titles the task "Račun " + ticket number, as the
     * receipt log does. A template that fails to start or evaluate is a TemplateParseException.
     */
    public static StringPrintTask buildTicket(String deviceNumber, String template, TicketInfo ticketInfo,
                                              UserPreferences settings) throws TemplateParseException {
        String content;
        try {
            ScriptEngine engine = new ScriptEngine();
            engine.put("ticket", ticketInfo);
            engine.put("deviceName", deviceNumber);
            engine.put("accountNumber", settings.getAccountNumber());
            content = engine.eval(template).trim();
        } catch (Exception ex) {
            throw new TemplateParseException(ex.getMessage(), ex);
        }
        return new StringPrintTask(content, "Račun " + ticketInfo.getTicketNumber());
    }
}

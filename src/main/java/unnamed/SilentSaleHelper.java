package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TakuinViewModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.model.PaymentModel;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves a launcher's sale without showing the sales screen, for service mode with fiscalization
 * off: the ticket built from the launcher's data is stored as a cash receipt in one transaction.
 */
public final class SilentSaleHelper {
    public final SalesActivity activity;
    public final TakuinViewModel viewModel;

    public SilentSaleHelper(SalesActivity activity, TakuinViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * True when the payload names at least one product code and every one of them is on the
     * ticket, so nothing is left for the operator to pick.
     */
    public static boolean canSellSilently(JSONObject payload, Set<String> resolved) {
        Set<String> codes = new HashSet<>();
        JSONArray items = payload.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    addCodes(item.optJSONArray("products"), codes);
                }
            }
        }
        addCodes(payload.optJSONArray("products"), codes);
        return !codes.isEmpty() && resolved.containsAll(codes);
    }

    private static void addCodes(JSONArray products, Set<String> codes) {
        if (products == null) {
            return;
        }
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (product != null && product.has("code")) {
                codes.add(product.optString("code"));
            }
        }
    }

    /**
     * Stores receipt, ticket and cash payment, then records the receipt as the result and clears
     * the ticket. False, with nothing stored, when the ticket is empty or a step fails.
     */
    public boolean sell() {
        TicketModel ticket = viewModel.getTicket();
        if (ticket.isEmpty()) {
            return false;
        }
        UserPreferences preferences = new UserPreferences(activity);
        final ReceiptModel[] saved = {null};
        try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(activity)) {
            SqliteUnitOfWork unitOfWork = new SqliteUnitOfWork(handler);
            unitOfWork.startTransaction(() -> {
                SQLiteDatabase db = unitOfWork.database;
                ticket.setNumber(Logger4.readSequence(db, "ticket_seq"));
                ReceiptModel receipt = new TableSqlite(db, (byte) 4).insertReceipt(preferences.getLoggedUserId(),
                        new SessionSqlite(db).getOpenSession().getId(), null, null);
                if (receipt == null) {
                    throw new IllegalStateException("receipt not stored");
                }
                ticket.setId(receipt.getId());
                new TableSqlite(db, (byte) 10).insertTicket(ticket, receipt.getDate(), false);
                if (new PaymentSqlite(db).insert(receipt.getId(), PaymentModel.PAYMENT_CASH, ticket.getTotal(), null) == null) {
                    throw new IllegalStateException("payment not stored");
                }
                Logger4.incrementSequence(db, "ticket_seq");
                saved[0] = receipt;
            });
            if (!unitOfWork.commit() || saved[0] == null) {
                return false;
            }
        }
        viewModel.setLastInsertedId(1, saved[0].getId(), ticket.getTotal());
        activity.resetTicket();
        return true;
    }
}

/*
 * execute runs one of two database jobs against the holder's SQLiteDatabase. Mode 0 runs only when
 * the session table is empty: it snapshots stock and average purchase costs, clears stock, records
 * a transfer, empties the sales-related tables and opens a fresh session. Mode 1 stores a sale in
 * order: receipt, ticket, payment, then an optional deposit, advancing the ticket sequence last.
 * Failures in mode 1 surface as thrown Exceptions; mode 0 signals through its arrays and the log.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.widget.CompoundButton;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.preferences_fragments.DataFragment;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One transaction with two jobs chosen by mode: 0 for the year transfer, 1 for saving a sale.
 * Results come back through the objects passed in, since execute returns nothing.
 */
public final class SaleTransaction implements UnitOfWork.Transaction {
    /**
     * Fixes how the three Object fields are cast in execute, so each field must hold the type its
     * constructor assigned.
     */
    public final byte mode;
    public final Object inputs;
    public final Object preferences;
    public final SqliteUnitOfWork databaseHolder;
    public final Object target;

    /**
     * Each array is a one-slot output: refusedFlag[0] becomes true on refusal, transferResult[0]
     * receives the transfer result, and newSessionId[0] receives the new session id. They must
     * have length at least 1.
     */
    public SaleTransaction(SqliteUnitOfWork databaseHolder, boolean[] refusedFlag, String[] transferResult, String[] newSessionId) {
        this.mode = 0;
        this.databaseHolder = databaseHolder;
        this.target = refusedFlag;
        this.inputs = transferResult;
        this.preferences = newSessionId;
    }

    /**
     * Results are written back into paymentFragment.receipt and paymentFragment.pendingDeposit.
     */
    public SaleTransaction(PaymentFragment paymentFragment, SqliteUnitOfWork databaseHolder, TicketModel ticketModel, UserPreferences userPreferences) {
        this.mode = 1;
        this.target = paymentFragment;
        this.databaseHolder = databaseHolder;
        this.inputs = ticketModel;
        this.preferences = userPreferences;
    }

    @Override // com.garbevo.takuinsharedlib.interfaces.UnitOfWork.Transaction
    public final void execute() throws Exception {
        byte mode = this.mode;
        Object preferences = this.preferences;
        Object inputs = this.inputs;
        SqliteUnitOfWork databaseHolder = this.databaseHolder;
        Object target = this.target;
        switch (mode) {
            case 0:
                boolean[] refusedFlag = (boolean[]) target;
                String[] transferResult = (String[]) inputs;
                String[] newSessionId = (String[]) preferences;
                int defaultValue = DataFragment.DEFAULT_VALUE;
                SQLiteDatabase database = databaseHolder.database;
                SessionSqlite sessionSqlite = new SessionSqlite(database);
                // An empty session table is required. Otherwise nothing is deleted, and
                // refusedFlag[0] is set below.
                if (sessionSqlite.isEmpty()) {
                    StockDiarySqlite stockDiary = new StockDiarySqlite(database);
                    String[] filterIds = new ProductSqlite(database).getProductIds();
                    // Stock levels and purchase prices are read before clearStock, which would
                    // otherwise remove the data the transfer is built from.
                    HashMap stockStatus = stockDiary.getStockStatus(filterIds);
                    HashMap pricePurchaseHistory = stockDiary.groupByProduct(filterIds);
                    // For each product, averageCost comes from Valuation.of, given its current
                    // purchase price, its history from groupByProduct and the canceling document
                    // ids. A null stockStatus leaves purchasePrices empty.
                    HashSet cancelingDocumentIds = new TableSqlite(database, (byte) 5).getCancelingDocumentIds();
                    HashMap purchasePrices = new HashMap();
                    if (stockStatus != null) {
                        for (ProductModel productModel : (Set<ProductModel>) stockStatus.keySet()) {
                            purchasePrices.put(productModel.getId(), Valuation.of(productModel.getPricePurchase(), (List) pricePurchaseHistory.get(productModel.getId()), cancelingDocumentIds).averageCost);
                        }
                    }
                    if (stockDiary.clearStock()) {
                        // The transfer is created only after clearStock succeeds, stamped with the
                        // current time, and its result goes to transferResult[0]. If clearStock
                        // fails, only an error is logged.
                        transferResult[0] = stockDiary.createTransfer(new Timestamp(new Date().getTime()), stockStatus, purchasePrices);
                        new TableSqlite(database, (byte) 9).deleteAll();
                        new TableSqlite(database, (byte) 7).deleteAll();
                        new TableSqlite(database, (byte) 10).deleteAll();
                        // Tables 10 and 0 also have their sequences reset, so the new period's
                        // numbering restarts; the other tables only lose their rows.
                        new TableSqlite(database, (byte) 10).deleteDepositSequence();
                        new TableSqlite(database, (byte) 4).deleteAll();
                        new PaymentSqlite(database).deleteAll();
                        TableSqlite depositTable = new TableSqlite(database, (byte) 0);
                        depositTable.deleteAll();
                        depositTable.deleteDepositSequence();
                        sessionSqlite.deleteAll();
                        // Both draft tables are emptied in one explicit transaction. If either
                        // delete throws, setTransactionSuccessful is skipped and endTransaction
                        // rolls both back.
                        database.beginTransaction();
                        try {
                            database.delete("stock_draft_lines", null, null);
                            database.delete("stock_draft", null, null);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        // The new session is opened last, after every table is emptied, so it
                        // starts with no leftover rows.
                        newSessionId[0] = sessionSqlite.insert().getId();
                        return;
                    }
                    AppLog.error("stock diary clearAll failed");
                    return;
                }
                refusedFlag[0] = true;
                AppLog.error("open session not empty — new year transfer refused");
                return;
            default:
                PaymentFragment paymentFragment = (PaymentFragment) target;
                TicketModel ticketModel = (TicketModel) inputs;
                UserPreferences userPreferences = (UserPreferences) preferences;
                SQLiteDatabase db = databaseHolder.database;
                // The ticket number is read here, but the sequence only advances at the end. A
                // failed insert throws, so the whole sale is rolled back.
                ticketModel.setNumber(Logger4.readSequence(db, "ticket_seq"));
                TableSqlite receiptTable = new TableSqlite(db, (byte) 4);
                // The receipt links the logged user, the open session, the fragment's customer and
                // the last receipt id. A null result stops the sale before any ticket or payment
                // is written.
                paymentFragment.receipt = receiptTable.insertReceipt(userPreferences.getLoggedUserId(), new SessionSqlite(db).getOpenSession().getId(), paymentFragment.customerId, paymentFragment.salesActivity.lastReceiptId);
                if (paymentFragment.receipt == null) {
                    AppLog.error("ReceiptModel insertAll error");
                    throw new Exception("ReceiptModel insertAll error");
                }
                // For payment type 9 only, the trimmed text of voucherBuyerName is stored on the
                // receipt.
                if (paymentFragment.paymentType == 9) {
                    receiptTable.updateReceiptBuyerName(paymentFragment.receipt.getId(), paymentFragment.voucherBuyerName.getText().toString().trim());
                }
                ticketModel.setId(paymentFragment.receipt.getId());
                TableSqlite ticketTable = new TableSqlite(db, (byte) 10);
                ReceiptModel receiptModel = paymentFragment.receipt;
                Timestamp date = receiptModel.getDate();
                // hasPartner is true exactly when the activity holds a lastReceiptId, the same
                // value passed to insertReceipt above.
                boolean hasPartner = false;
                if (paymentFragment.salesActivity.lastReceiptId != null) {
                    hasPartner = true;
                }
                ticketTable.insertTicket(ticketModel, date, hasPartner);
                // The payment amount is the ticket total from the view model, not a value on
                // ticketModel.
                if (new PaymentSqlite(db).insert(paymentFragment.receipt.getId(), paymentFragment.paymentType, paymentFragment.takuinViewModel.getTicket().getTotal(), null) == null) {
                    AppLog.error("PaymentModel insertAll error");
                    throw new Exception("PaymentModel insertAll error");
                }
                // Cleared first so a deposit from an earlier sale never remains; it stays null
                // when the checkbox is absent or unchecked.
                paymentFragment.pendingDeposit = null;
                CompoundButton depositCheckBox = paymentFragment.depositCheckBox;
                if (depositCheckBox != null && depositCheckBox.isChecked()) {
                    String sessionId = new SessionSqlite(db).getOpenSession().getId();
                    // 1 when the card radio is checked and 0 otherwise; 0 also triggers the
                    // movement records below.
                    int cardFlag = paymentFragment.depositCardRadio.isChecked() ? 1 : 0;
                    String name = paymentFragment.depositNameBox.getText().toString();
                    String phone = paymentFragment.depositPhoneBox.getText().toString();
                    String doc = paymentFragment.depositDocBox.getText().toString();
                    String customerJson = null;
                    // Customer JSON is built only for a non-blank name, and phone and doc are
                    // added only when non-blank. Name "  Shop " with a blank phone gives
                    // {"name":"Shop"}; a blank name leaves customerJson null.
                    if (name != null && !name.trim().isEmpty()) {
                        JsonObject customer = new JsonObject();
                        customer.addProperty("name", name.trim());
                        if (phone != null && !phone.trim().isEmpty()) {
                            customer.addProperty("phone", phone.trim());
                        }
                        if (doc != null && !doc.trim().isEmpty()) {
                            customer.addProperty("doc", doc.trim());
                        }
                        customerJson = customer.toString();
                    }
                    paymentFragment.pendingDeposit = new TableSqlite(db, (byte) 0).insertDeposit(sessionId, paymentFragment.receipt.getId(), userPreferences.getLoggedUserId(), paymentFragment.getDepositAmount(), cardFlag, customerJson);
                    if (paymentFragment.pendingDeposit == null) {
                        AppLog.error("DepositModel insert error");
                        throw new Exception("DepositModel insert error");
                    }
                    // A non-card deposit also gets its own receipt, with no customer and no last
                    // receipt. That receipt carries a type 11 payment for the deposit amount.
                    if (cardFlag == 0) {
                        ReceiptModel movementReceipt = new TableSqlite(db, (byte) 4).insertReceipt(userPreferences.getLoggedUserId(), sessionId, null, null);
                        if (movementReceipt == null) {
                            AppLog.error("Deposit movement receipt error");
                            throw new Exception("Deposit movement receipt error");
                        } else if (new PaymentSqlite(db).insert(movementReceipt.getId(), 11, paymentFragment.getDepositAmount(), null) == null) {
                            AppLog.error("Deposit movement payment error");
                            throw new Exception("Deposit movement payment error");
                        }
                    }
                }
                // Advanced only after every insert has succeeded, so a sale that throws leaves the
                // number read at the start unconsumed.
                Logger4.incrementSequence(db, "ticket_seq");
                return;
        }
    }
}

/*
 * Builds cash-register reports into ReportDbModel objects from SQLite tables of receipts,
 * payments, tickets, ticket lines, taxes, people and sessions. Each session loader runs one
 * aggregate query grouped by payment type and folds every row into the model through
 * applyPaymentRow. It then derives a start and end date string for the session and reuses that
 * pair as the window for the tax, product, category, user-sale and tip lists, and adds
 * deposit-held totals last. Period and closed-cash reports start instead from fillPeriodTotals,
 * whose formatted bounds are returned and reused by later queries.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.model.ReportDbModel;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Shift / period / closed-cash report SQL queries. Each cursor is wrapped in
 * try-with-resources.
 */
public final class ReportQueries {

    /**
     * Every query goes through this handle and nothing here closes it, so the caller owns the
     * connection and must keep it open while reports are built.
     */
    public final SQLiteDatabase db;

    public ReportQueries(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * switches the payment totals depending on the payment type and counts them
     */
    public static void applyPaymentRow(ReportDbModel r, Cursor cRow) {
        // Column order follows the session queries: 0 total, 2 payment type, 4 distinct receipt
        // count, 6 and 7 lowest and highest ticket number, 8 and 9 first and last receipt date.
        // Types 0 to 3, 6 and 9 also widen the invoice range. Types 4, 5, 11 and 12 only set a
        // total and the count, and type 8 only sets tips. Any other code, such as 7 or 10, changes
        // nothing. Rows come from a GROUP BY on type, so a receipt paid with two types is counted
        // in both rows.
        switch (cRow.getInt(2)) {
            case 0: //Cash
                r.setCashTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                // The range narrows only if the caller first set invoiceFrom high, which is why
                // the session loaders set it to Integer.MAX_VALUE. For example, a cash row with
                // tickets 12 to 30 followed by a card row with 10 to 25 leaves invoiceFrom at 10
                // with the card row's start date. If invoiceTo started lower, it ends at 30 with
                // the cash row's end date.
                if (cRow.getInt(6) < r.getInvoiceFrom()) {
                    r.setInvoiceFrom(cRow.getInt(6));
                    // Timestamp.valueOf accepts the text that SQLite datetime() returns, and the
                    // date moves together with the ticket number that set it.
                    r.setDateStart(Timestamp.valueOf(cRow.getString(8)));
                }
                if (cRow.getInt(7) > r.getInvoiceTo()) {
                    r.setInvoiceTo(cRow.getInt(7));
                    r.setDateEnd(Timestamp.valueOf(cRow.getString(9)));
                }
                break;
            case 1: //Refund
                r.setCashRefundTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                if (cRow.getInt(6) < r.getInvoiceFrom()) {
                    r.setInvoiceFrom(cRow.getInt(6));
                    r.setDateStart(Timestamp.valueOf(cRow.getString(8)));
                }
                if (cRow.getInt(7) > r.getInvoiceTo()) {
                    r.setInvoiceTo(cRow.getInt(7));
                    r.setDateEnd(Timestamp.valueOf(cRow.getString(9)));
                }
                break;
            case 2: //Card
                r.setCardTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                if (cRow.getInt(6) < r.getInvoiceFrom()) {
                    r.setInvoiceFrom(cRow.getInt(6));
                    r.setDateStart(Timestamp.valueOf(cRow.getString(8)));
                }
                if (cRow.getInt(7) > r.getInvoiceTo()) {
                    r.setInvoiceTo(cRow.getInt(7));
                    r.setDateEnd(Timestamp.valueOf(cRow.getString(9)));
                }
                break;
            case 3: //Card refund
                r.setCardRefundTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                if (cRow.getInt(6) < r.getInvoiceFrom()) {
                    r.setInvoiceFrom(cRow.getInt(6));
                    r.setDateStart(Timestamp.valueOf(cRow.getString(8)));
                }
                if (cRow.getInt(7) > r.getInvoiceTo()) {
                    r.setInvoiceTo(cRow.getInt(7));
                    r.setDateEnd(Timestamp.valueOf(cRow.getString(9)));
                }
                break;
            // In and Out rows carry no ticket range, so they add to the receipt count without
            // touching the invoice range or dates.
            case 4: //In
                r.setInTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                break;
            case 5: //Out
                r.setOutTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                break;
            // Codes 6 and 9 share this branch but arrive on separate grouped rows, so the bank
            // total is added to rather than set. With 6 totalling 100 and 9 totalling 40, the bank
            // total grows by 140.
            case 6: //Bank
            case 9:
                r.setBankTotal(r.getBankTotal() + cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                if (cRow.getInt(6) < r.getInvoiceFrom()) {
                    r.setInvoiceFrom(cRow.getInt(6));
                    r.setDateStart(Timestamp.valueOf(cRow.getString(8)));
                }
                if (cRow.getInt(7) > r.getInvoiceTo()) {
                    r.setInvoiceTo(cRow.getInt(7));
                    r.setDateEnd(Timestamp.valueOf(cRow.getString(9)));
                }
                break;
            // Tip rows do not count toward receipts, and loadUserTips may later overwrite this
            // value with its own per-person sum.
            case 8: //TipTotal
                r.setTipTotal(cRow.getDouble(0));
                break;
            case 11: //Prijem ostalo
                r.setDepositInTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                break;
            case 12: //Izdatak ostalo
                r.setDepositOutTotal(cRow.getDouble(0));
                r.setReceiptsCount(r.getReceiptsCount() + cRow.getInt(4));
                break;
        }
    }

    /**
     * Lists tip payments (type 8) per person within the inclusive window params[0] to params[1],
     * and replaces the model's tip total with the sum of those rows.
     */
    public final void loadUserTips(ReportDbModel r, String[] params) {
        // Tips are attributed to the person linked on the receipt, while loadUserSales uses the
        // operator recorded on the ticket.
        String sqlRec = "SELECT " +
                "      p.name, " +
                "      COUNT(pm._id) AS count, " +
                "      SUM(pm.total) AS total " +
                "      FROM payments pm " +
                "      JOIN receipts r on pm.receipt = r._id " +
                "      JOIN people p on r.person = p._id " +
                "      WHERE r.date >= ? AND r.date <= ? AND pm.type = 8 " +
                "      GROUP BY p.name " +
                "      ORDER BY p.name";

        try (Cursor cOsobe = db.rawQuery(sqlRec, params)) {
            if (cOsobe.moveToFirst()) {
                // The total is written only when at least one person row exists, so an empty
                // window leaves any tip total already set by applyPaymentRow in place.
                double tips = 0;
                do {
                    tips += cOsobe.getDouble(2);
                    r.addUserTipReport(cOsobe.getString(0), cOsobe.getDouble(1), cOsobe.getDouble(2));
                } while (cOsobe.moveToNext());
                r.setTipTotal(tips);
            }
        }
    }

    /**
     * Sums ticket-line quantities and prices per operator on the ticket, matched to the receipt
     * through the shared _id. Lines whose receipt has no ticket row or no matching person drop out
     * through the inner joins.
     */
    public final void loadUserSales(ReportDbModel r, String[] params) {
        String sqlRec = "SELECT " +
                "p.name, " +
                "SUM(tl.count) AS count, " +
                "SUM(tl.price) AS price " +
                "FROM ticketlines tl " +
                "JOIN receipts r on tl.ticket = r._id " +
                "JOIN tickets t on t._id = r._id " +
                "JOIN people p on t.operater = p._id " +
                "WHERE r.date >= ? AND r.date <= ? " +
                "GROUP BY p.name " +
                "ORDER BY p.name";

        try (Cursor cOsobe = db.rawQuery(sqlRec, params)) {
            if (cOsobe.moveToFirst()) {
                do {
                    r.addUserSaleReport(cOsobe.getString(0), cOsobe.getDouble(1), cOsobe.getDouble(2));
                } while (cOsobe.moveToNext());
            }
        }
    }

    /**
     * Sums quantities and prices per product name within the inclusive window. The outer join
     * keeps lines whose product is missing, and SQLite groups all of them under one NULL name.
     */
    public final void loadProductSales(ReportDbModel r, String[] params) {
        //Prodaja artikla
        String sqlRec = "SELECT " +
                "p.name, " +
                "SUM(tl.count) AS count, " +
                "SUM(tl.price) AS price " +
                "FROM ticketlines tl " +
                "JOIN receipts r on tl.ticket = r._id " +
                "LEFT OUTER JOIN products p on tl.product = p._id " +
                "WHERE r.date >= ? AND r.date <= ? " +
                "GROUP BY p.name " +
                "ORDER BY p.name";
        try (Cursor cArtikal = db.rawQuery(sqlRec, params)) {
            if (cArtikal.moveToFirst()) {
                do {
                    r.addProductSaleReport(cArtikal.getString(0), cArtikal.getDouble(1), cArtikal.getDouble(2));
                } while (cArtikal.moveToNext());
            }
        }
    }

    /**
     * Keyed by category instead of product. Lines with no product, or with a product lacking a
     * category, fall into a single NULL-named group.
     */
    public final void loadCategorySales(ReportDbModel r, String[] params) {
        //Prodaja po kategorijama
        String sqlRec = "SELECT " +
                "c.name, " +
                "SUM(tl.count) AS count, " +
                "SUM(tl.price) AS price " +
                "FROM ticketlines tl " +
                "JOIN receipts r on tl.ticket = r._id " +
                "LEFT OUTER JOIN products p on tl.product = p._id " +
                "LEFT OUTER JOIN categories c on c._id = p.category " +
                "WHERE r.date >= ? AND r.date <= ? " +
                "GROUP BY c.name " +
                "ORDER BY c.name";
        try (Cursor cKategorija = db.rawQuery(sqlRec, params)) {
            if (cKategorija.moveToFirst()) {
                do {
                    r.addCategorySaleReport(cKategorija.getString(0), cKategorija.getDouble(1), cKategorija.getDouble(2));
                } while (cKategorija.moveToNext());
            }
        }
    }

    /**
     * Deposit held-on-account totals at report time (cash and card).
     */
    public final void loadDepositHeld(ReportDbModel r) {
        // No date window is passed here, so these values do not depend on the report period. The
        // arguments 0 and 1 give cash and card, as the method comment states.
        TableSqlite calc = new TableSqlite(db, (byte) 0);
        r.setDepositHeldCash(calc.sumDepositAmount(0));
        r.setDepositHeldCard(calc.sumDepositAmount(1));
    }

    /**
     * Reports on the session whose dateend is NULL, the one still open, with the detail lists
     * covering its start up to the moment of the call.
     */
    public final ReportDbModel loadCurrentSessionReport() {
        ReportDbModel r = new ReportDbModel();

        String sessionReportDateForFilter = null;

        // This must be set before applyPaymentRow runs, so the first row with tickets lowers it.
        r.setInvoiceFrom(Integer.MAX_VALUE); // najdi textilni nacin da nadjes broj prve fiskalizacije

        // Column 10 carries the session start, so the detail window begins at the session opening
        // rather than at its first receipt. The WHERE clause uses the sessionID alias from the
        // select list, which SQLite resolves to s._id.
        String sqlRec = "SELECT " +
                " total(p.total) AS total " +
                ",s._id AS sessionID " +
                ",p.type " +
                ",r._id AS receipt " +
                ",count(DISTINCT r._id) AS receipt_count " +
                ",s.sequence " +
                ",min(t.number) as from_ticket " +
                ",max(t.number) as to_ticket " +
                ",datetime(min(r.date)) as date_start" +
                ",datetime(max(r.date)) as date_end" +
                ",datetime(s.datestart)" + // Get the current session start date for use later
                " FROM receipts r " +
                " JOIN session s ON s.dateend IS NULL" +
                " JOIN payments p ON p.receipt = r._id LEFT JOIN tickets t ON r._id = t._id" +
                " WHERE r.session = sessionID" +
                " GROUP BY p.type" +
                " ORDER BY p.type";
        try (Cursor cRec = db.rawQuery(sqlRec, null)) {
            if (cRec.moveToFirst()) {
                do {
                    // The merged value becomes the lower bound of the detail window built below.
                    sessionReportDateForFilter = DateStrings.merge(sessionReportDateForFilter, cRec.getString(10));
                    // Column 5 is the session sequence, and the last row's value stands.
                    r.setReportNr((cRec.getInt(5)));
                    applyPaymentRow(r, cRec);
                } while (cRec.moveToNext());
            } else {
                // if record is empty then try to load last opened session report from session table
                String reportSql = "SELECT sequence, datetime(datestart) FROM session WHERE dateend IS NULL";
                // This fallback gives an open session with no payments yet a report number and
                // start date, so the detail queries still run and return empty lists. With no open
                // session at all, both stay unset and only deposits are loaded.
                try (Cursor cRecSeq = db.rawQuery(reportSql, null)) {
                    if (cRecSeq.moveToFirst()) {
                        // set the correct sequence to ReportDbModel
                        r.setReportNr(cRecSeq.getInt(0));

                        // and get the session start date
                        sessionReportDateForFilter = cRecSeq.getString(1);
                    }
                }
            }
        }

        // The window ends at the moment of the call, formatted with the same ISO_DATE_TIME pattern
        // as the start.
        Timestamp dateEnd = new Timestamp(System.currentTimeMillis());

        if (sessionReportDateForFilter != null) {
            String[] sessionReportPeriod = {sessionReportDateForFilter, ValueFormatter.ISO_DATE_TIME.format(dateEnd)};

            loadTaxTotals(r, sessionReportPeriod);
            loadProductSales(r, sessionReportPeriod);
            loadCategorySales(r, sessionReportPeriod);
            loadUserSales(r, sessionReportPeriod);
            loadUserTips(r, sessionReportPeriod);
        }

        // This runs even without an open session, so the returned model always carries
        // deposit-held totals.
        loadDepositHeld(r);

        return r;
    }

    /**
     * Combines period totals from fillPeriodTotals with one ClosedCashCalculation per session
     * closed inside the period. Each entry holds that session's payment totals per type and its
     * taxes.
     */
    public final ReportDbModel loadClosedCashReports(FragmentActivity activity, Date dStart, Date dEnd) {
        ReportDbModel r = new ReportDbModel();

        // The returned bounds are the strings used for the receipt filters, reused below to filter
        // sessions by close time.
        String[] periodParams = fillPeriodTotals(activity, dStart, dEnd, r);

        // The gate counts only receipts dated in the period with types other than 4, 5, 11 and 12.
        // A period holding only such payments yields no closed-session entries, even if sessions
        // closed in it.
        if (r.getReceiptsCount() > 0) {
            // Zero or multiple session closings may lie in one day
            // Return all closing values in one day

            String sqlRec = "SELECT " +
                    " s._id AS sessionID " +
                    " ,count(DISTINCT r._id) AS receipt_count" +
                    " ,s.sequence " +
                    " ,min(t.number) as from_ticket " +
                    " ,max(t.number) as to_ticket " +
                    " ,datetime(min(r.date)) as date_start" +
                    " ,datetime(max(r.date)) as date_end" +
                    " ,datetime(s.dateend) as date" +
                    " ,total(p.total) as total" +
                    " FROM receipts r " +
                    " JOIN session s ON s.dateend IS NOT NULL" +
                    " JOIN tickets t ON r._id = t._id" +
                    " JOIN payments p ON p.receipt = r._id" +
                    " WHERE s.dateend BETWEEN ? AND ? AND r.session = sessionID "+
                    "GROUP BY s.sequence " +
                    "ORDER BY s.sequence";
            // Tickets are inner-joined here, so receipts without a ticket row add nothing to a
            // session's count, ticket range or total. Columns 0 to 8 feed the
            // ClosedCashCalculation constructor in order.
            try (Cursor cRec = db.rawQuery(sqlRec, periodParams)) {
                if (cRec.moveToFirst()) {
                    do {
                        // add payments to ClosedCalulation item
                        ReportDbModel.ClosedCashCalculation cc = new ReportDbModel.ClosedCashCalculation(cRec.getString(0),
                                cRec.getInt(1), cRec.getInt(2), cRec.getInt(3), cRec.getInt(4), Timestamp.valueOf(cRec.getString(5)),
                                Timestamp.valueOf(cRec.getString(6)), Timestamp.valueOf(cRec.getString(7)), cRec.getDouble(8));

                        // The per-session queries filter by session id instead of dates, so each
                        // entry covers the whole session even if it began before the period.
                        String[] taxParams = {cc.getSession()};

                        // Payment totals per payment type in the session
                        String sqlCashReport = "SELECT total(p.total) AS total, p.type FROM receipts r JOIN payments p ON p.receipt = r._id WHERE r.session = ? GROUP BY p.type ORDER BY p.type";
                        try (Cursor cTotalsRep = db.rawQuery(sqlCashReport, taxParams)) {
                            if (cTotalsRep.moveToFirst()) {
                                do {
                                    // The type code becomes a label through
                                    // PaymentCalculation.getType. Unlike fillPeriodTotals, no
                                    // types are excluded here.
                                    cc.addPaymentReport(ReportDbModel.PaymentCalculation.getType(activity, cTotalsRep.getInt(1)), cTotalsRep.getDouble(0));

                                } while (cTotalsRep.moveToNext());
                            }
                        }

                        //Porezi
                        loadSessionTaxes(cc, cc.getSession());

                        r.addClosedCashReport(cc);

                    } while (cRec.moveToNext());
                }
            }
        }

        return r;
    }

    /**
     * Applies the tax aggregation of loadTaxTotals filtered by session id instead of date, without
     * the receipt-count total. Columns are distinct receipts, tax name, base total and amount
     * total.
     */
    public final void loadSessionTaxes(ReportDbModel.ClosedCashCalculation r, String sesID) {
        String[] params = {sesID};

        String sqlRec = "SELECT COUNT(DISTINCT tl.receipt) AS ukupnoRacuna, t.name, total(base) as base, total(amount) as amount " +
                "FROM taxlines tl JOIN receipts r on r._id = tl.receipt " +
                "JOIN taxes t on t._id = tl.tax " +
                "WHERE r.session = ? " +
                "GROUP by tl.tax";
        try (Cursor cPorezi = db.rawQuery(sqlRec, params)) {
            if (cPorezi.moveToFirst()) {
                do {
                    r.addTaxReports(cPorezi.getInt(0), cPorezi.getString(1), cPorezi.getDouble(2), cPorezi.getDouble(3));
                } while (cPorezi.moveToNext());
            }
        }
    }

    /**
     * Gathers taxes sum per tax in provided period
     */
    public final void loadTaxTotals(ReportDbModel r, String[] params) {
        // total() yields 0.0 rather than NULL for a group with no values, so base and amount never
        // come back NULL.
        String sqlRec = "SELECT COUNT(DISTINCT tl.receipt) AS ukupnoRacuna, t.name, total(base) as base, total(amount) as amount " +
                "FROM taxlines tl JOIN receipts r on r._id = tl.receipt " +
                "JOIN taxes t on t._id = tl.tax " +
                "WHERE r.date >= ? AND r.date <= ? " +
                "GROUP by tl.tax";
        // Each tax's distinct-receipt count is added, so a receipt with lines under two taxes adds
        // 2. Taxes covering 5 and 3 receipts store 8.
        int taxReceiptCount = 0;
        try (Cursor cPorezi = db.rawQuery(sqlRec, params)) {
            if (cPorezi.moveToFirst()) {
                do {
                    r.addTaxReports(cPorezi.getInt(0), cPorezi.getString(1), cPorezi.getDouble(2), cPorezi.getDouble(3));
                    //count all tax receipts
                    taxReceiptCount += cPorezi.getInt(0);
                } while (cPorezi.moveToNext());
            }
            // This is written even when no tax rows match, storing 0 over any earlier value.
            r.setTaxReceiptsCount(taxReceiptCount);
        }
    }

    /**
     * Builds the report for the session with the given sequence. The session may be closed, and
     * then its own end date bounds the detail lists.
     */
    public final ReportDbModel loadSessionReport(int sesSeq) {
        ReportDbModel r = new ReportDbModel();

        // The int sequence is concatenated into the SQL, so no quoting applies. Column 11 adds the
        // session end, which is NULL while the session is open.
        String sqlRec = "SELECT " +
                " total(p.total) AS total " +
                ",s._id AS sessionID " +
                ",p.type " +
                ",r._id AS receipt " +
                ",count(DISTINCT r._id) AS receipt_count " +
                ",s.sequence " +
                ",min(t.number) as from_ticket " +
                ",max(t.number) as to_ticket " +
                ",datetime(min(r.date)) as date_start" +
                ",datetime(max(r.date)) as date_end" +
                ",datetime(s.datestart)" + // Get the current session start date for use later
                ",datetime(s.dateend)" + // Get the current session end date for use later
                " FROM receipts r " +
                " JOIN session s ON s._id = r.session" +
                " JOIN payments p ON p.receipt = r._id LEFT JOIN tickets t ON r._id = t._id" +
                " WHERE r.session = (select _id from session where sequence = " + sesSeq + ")" +
                " GROUP BY p.type" +
                " ORDER BY p.type";

        // This is set before the query, so the report number is present even when the session has
        // no receipts.
        r.setReportNr(sesSeq);



        String sessionReportDateForFilter = null;
        String sessionReportEndDate = null;

        try (Cursor cRec = db.rawQuery(sqlRec, null)) {
            r.setInvoiceFrom(Integer.MAX_VALUE);
            if (cRec.moveToFirst()) {

                do {
                    sessionReportDateForFilter = DateStrings.merge(sessionReportDateForFilter, cRec.getString(10));
                    // The loop keeps the later of the stored and current end dates. Every row
                    // shares one session's end, so the comparison runs only after a non-null end
                    // was seen, and for an open session the value stays null on every pass.
                    String currentReportEndDate = cRec.getString(11);
                    if (sessionReportEndDate != null) {
                        Date d1 = (Date) ValueFormatter.ISO_DATE_TIME.parseOrDefault(sessionReportEndDate, null);
                        Date d2 = (Date) ValueFormatter.ISO_DATE_TIME.parseOrDefault(currentReportEndDate, null);
                        if (d2.before(d1)) {
                            currentReportEndDate = sessionReportEndDate;
                        }
                    }
                    sessionReportEndDate = currentReportEndDate;

                    applyPaymentRow(r, cRec);
                } while (cRec.moveToNext());
            }
        }

        // With no payment rows both dates stay null, the detail lists stay empty and invoiceFrom
        // remains Integer.MAX_VALUE.
        if (sessionReportDateForFilter != null) {
            // Both bounds come from the session itself, so the detail lists cover the span from
            // its start to its close, or to now while it is still open.
            String[] sessionReportPeriod = {sessionReportDateForFilter, sessionReportEndDate != null
                    ? sessionReportEndDate : ValueFormatter.ISO_DATE_TIME.format(new Timestamp(System.currentTimeMillis()))};

            loadTaxTotals(r, sessionReportPeriod);
            loadProductSales(r, sessionReportPeriod);
            loadCategorySales(r, sessionReportPeriod);
            loadUserSales(r, sessionReportPeriod);
            loadUserTips(r, sessionReportPeriod);
        }

        loadDepositHeld(r);

        return r;
    }

    /**
     * Gives the report of loadSessionReport but keyed by the session _id, bound as a parameter. A
     * null id returns null rather than an empty model.
     */
    public final ReportDbModel loadSessionReportById(final String sesID) {
        if (sesID == null) {
            return null;
        }

        ReportDbModel r = new ReportDbModel();

        String[] params = {sesID};

        String sqlRec = "SELECT " +
                " total(p.total) AS total " +
                ",s._id AS sessionID " +
                ",p.type " +
                ",r._id AS receipt " +
                ",count(DISTINCT r._id) AS receipt_count " +
                ",s.sequence " +
                ",min(t.number) as from_ticket " +
                ",max(t.number) as to_ticket " +
                ",datetime(min(r.date)) as date_start" +
                ",datetime(max(r.date)) as date_end" +
                ",datetime(s.datestart)" + // Get the current session start date for use later
                ",datetime(s.dateend)" + // Get the current session end date for use later
                " FROM receipts r " +
                " JOIN session s ON s._id = r.session" +
                " JOIN payments p ON p.receipt = r._id LEFT JOIN tickets t ON r._id = t._id" +
                " WHERE r.session = ?" +
                " GROUP BY p.type" +
                " ORDER BY p.type";



        String sessionReportDateForFilter = null;
        String sessionReportEndDate = null;

        try (Cursor cRec = db.rawQuery(sqlRec, params)) {
            r.setInvoiceFrom(Integer.MAX_VALUE);
            if (cRec.moveToFirst()) {

                do {
                    // The start merges the session start from column 10, and the end keeps the
                    // later session end, which stays null for an open session.
                    sessionReportDateForFilter = DateStrings.merge(sessionReportDateForFilter, cRec.getString(10));
                    String currentReportEndDate = cRec.getString(11);
                    if (sessionReportEndDate != null) {
                        Date d1 = (Date) ValueFormatter.ISO_DATE_TIME.parseOrDefault(sessionReportEndDate, null);
                        Date d2 = (Date) ValueFormatter.ISO_DATE_TIME.parseOrDefault(currentReportEndDate, null);
                        if (d2.before(d1)) {
                            currentReportEndDate = sessionReportEndDate;
                        }
                    }
                    sessionReportEndDate = currentReportEndDate;

                    applyPaymentRow(r, cRec);
                } while (cRec.moveToNext());
            }
        }

        // An open session has no end date, so the window ends at the current time.
        if (sessionReportDateForFilter != null) {
            String[] sessionReportPeriod = {sessionReportDateForFilter, sessionReportEndDate != null
                    ? sessionReportEndDate : ValueFormatter.ISO_DATE_TIME.format(new Timestamp(System.currentTimeMillis()))};

            loadTaxTotals(r, sessionReportPeriod);
            loadProductSales(r, sessionReportPeriod);
            loadCategorySales(r, sessionReportPeriod);
            loadUserSales(r, sessionReportPeriod);
            loadUserTips(r, sessionReportPeriod);
        }

        loadDepositHeld(r);

        // The number is looked up here rather than from column 5, so it is set even for a session
        // without payments. An unknown id leaves it unset.
        try (Cursor cRec = db.rawQuery("SELECT sequence FROM session WHERE _id = ?", new String[]{sesID})) {
            if (cRec.moveToFirst()) {
                r.setReportNr(cRec.getInt(0));
            }
        }

        return r;
    }

    /**
     * Shared aggregate for closed-cash + other period reports
     */
    public final String[] fillPeriodTotals(Context activity, Date dStart, Date dEnd, ReportDbModel r) {
        // Fills the model with totals for the inclusive window dStart to dEnd and returns the two
        // formatted bounds, start then end, for callers to reuse.
        String[] params = new String[2];
        Timestamp timestampStart = new Timestamp(dStart.getTime());
        Timestamp timestampEnd = new Timestamp(dEnd.getTime());

        // The requested bounds are stored first. When receipts exist, they are replaced below by
        // the first and last receipt dates, so an empty period keeps the requested range.
        r.setDateStart(timestampStart);
        r.setDateEnd(timestampEnd);

        params[0] = ValueFormatter.ISO_DATE_TIME.format(timestampStart);
        params[1] = ValueFormatter.ISO_DATE_TIME.format(timestampEnd);

        // Without GROUP BY this aggregate returns exactly one row. Codes 4, 5, 11 and 12 are
        // excluded, the codes applyPaymentRow counts without a ticket range.
        String sqlRec = "SELECT " +
                "count(DISTINCT r._id) AS receipt_count " +
                ",min(t.number) as from_ticket " +
                ",max(t.number) as to_ticket " +
                ",datetime(min(datetime(r.date))) as date_start" +
                ",datetime(max(datetime(r.date))) as date_end" +
                ",sum(p.total) as total " +
                "FROM receipts r " +
                "JOIN payments p ON p.receipt = r._id LEFT JOIN tickets t ON r._id = t._id " +
                "WHERE r.date >= ? AND r.date <= ? " +
                "AND p.type != 4 AND p.type != 5 AND p.type != 11 AND p.type != 12 ";
        try (Cursor cRec = db.rawQuery(sqlRec, params)) {
            if (cRec.moveToFirst()) {
                r.setReceiptsCount(cRec.getInt(0));
                // With no matching receipts the min, max and date columns are NULL, so they are
                // read only when the count is positive.
                if (cRec.getInt(0) > 0) {
                    r.setDateStart(Timestamp.valueOf(cRec.getString(3)));
                    r.setInvoiceFrom(cRec.getInt(1));
                    r.setDateEnd(Timestamp.valueOf(cRec.getString(4)));
                    r.setInvoiceTo(cRec.getInt(2));
                    // Column 5 sums every included payment type and is stored through
                    // setCashTotal. Cash of 100 and card of 50 in the period store 150.
                    r.setCashTotal(cRec.getDouble(5));
                }
            }
        }

        // Tax totals and per-type payment totals run only for a non-empty period, and the per-type
        // query applies the same type exclusions as the count above.
        if (r.getReceiptsCount() > 0) {
            loadTaxTotals(r, params);

            String sqlCashReport = "SELECT total(p.total) AS total, p.type " +
                    "FROM receipts r JOIN payments p ON p.receipt = r._id " +
                    "WHERE r.date >= ? AND r.date <= ? " +
                    "AND p.type != 4 AND p.type != 5 AND p.type != 11 AND p.type != 12 " +
                    "GROUP BY p.type ORDER BY p.type";
            try (Cursor cTotalsRep = db.rawQuery(sqlCashReport, params)) {
                if (cTotalsRep.moveToFirst()) {
                    do {
                        r.addPaymentReport(ReportDbModel.PaymentCalculation.getType(activity, cTotalsRep.getInt(1)), cTotalsRep.getDouble(0));
                    } while (cTotalsRep.moveToNext());
                }
            }
        }
        // The bounds array is returned even for an empty period.
        return params;
    }
}

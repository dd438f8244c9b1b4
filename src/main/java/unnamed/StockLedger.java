package unnamed;

import com.garbevo.takuin.app.model.StockDiaryModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A product's stock history at moving average cost, one LedgerEntry per stockdiary entry,
 * oldest first.
 * <p>
 * Purchases (reason 1) and carry-overs (reason 5) move stock at their own price; every other
 * entry, and one of those without a price, at the average cost before it. Incoming stock on an
 * empty or negative stock sets the average to its unit cost. Entries of the cancelled documents
 * (a storno and the document it cancels) are listed as excluded and change nothing.
 */
public final class StockLedger {
    public final ArrayList<LedgerEntry> entries = new ArrayList<>();

    private StockLedger() {
    }

    /**
     * @param openingPrice  average cost before the first entry, the product's purchase price
     * @param oldestFirst   the product's entries, oldest first; null is no entries
     * @param cancelledDocs ids of the cancelled and cancelling stock documents; may be null
     */
    public static StockLedger build(double openingPrice, List<StockDiaryModel> oldestFirst,
                                    Set<String> cancelledDocs) {
        StockLedger ledger = new StockLedger();
        double quantity = 0;
        double avgCost = openingPrice;
        double value = 0;
        if (oldestFirst == null) {
            return ledger;
        }
        for (StockDiaryModel d : oldestFirst) {
            if (d == null) {
                continue;
            }
            double amount = d.getAmount() == null ? 0 : d.getAmount();
            boolean priced = (d.getReason() == StockDiaryModel.IN_PURCHASE
                    || d.getReason() == StockDiaryModel.NEW_YEAR) && d.getPrice() != null;
            double unitCost = priced ? d.getPrice() : avgCost;
            double movement = amount * unitCost;
            boolean excluded = cancelledDocs != null && d.getStockdocument() != null
                    && cancelledDocs.contains(d.getStockdocument());
            if (!excluded && amount != 0) {
                double before = quantity;
                quantity += amount;
                if (amount > 0 && before <= 0) {
                    avgCost = unitCost;
                    value = quantity * avgCost;
                } else if (quantity == 0) {
                    value = 0;
                } else {
                    value += movement;
                    if (quantity > 0) {
                        avgCost = value / quantity;
                    } else {
                        value = quantity * avgCost;
                    }
                }
            }
            ledger.entries.add(new LedgerEntry(d, movement, excluded, quantity, avgCost, value));
        }
        return ledger;
    }

    /** The last entry dated at or before time (undated entries count as oldest); null if none. */
    public LedgerEntry entryAt(Timestamp time) {
        LedgerEntry found = null;
        for (LedgerEntry e : entries) {
            if (millis(e) <= time.getTime()) {
                found = e;
            }
        }
        return found;
    }

    /** Entries dated after from and at or before to, so entryAt(from) plus them gives entryAt(to). */
    public ArrayList<LedgerEntry> entriesBetween(Timestamp from, Timestamp to) {
        ArrayList<LedgerEntry> list = new ArrayList<>();
        for (LedgerEntry e : entries) {
            long t = millis(e);
            if (t > from.getTime() && t <= to.getTime()) {
                list.add(e);
            }
        }
        return list;
    }

    private static long millis(LedgerEntry e) {
        return e.diary.getDate() == null ? Long.MIN_VALUE : e.diary.getDate().getTime();
    }
}

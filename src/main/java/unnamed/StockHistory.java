package unnamed;

import com.garbevo.takuin.app.model.StockDiaryModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A product's StockLedger seen as a list of StockState steps, for the stock card.
 */
public final class StockHistory {
    private final StockLedger ledger;

    private StockHistory(StockLedger ledger) {
        this.ledger = ledger;
    }

    /** Same arguments as StockLedger.build. */
    public static StockHistory build(double openingPrice, List<StockDiaryModel> oldestFirst,
                                     Set<String> cancelledDocs) {
        return new StockHistory(StockLedger.build(openingPrice, oldestFirst, cancelledDocs));
    }

    /** The stock at time; null when no entry is dated at or before it. */
    public StockState stateAt(Timestamp time) {
        LedgerEntry e = ledger.entryAt(time);
        return e == null ? null : new StockState(e);
    }

    /** Steps dated after from and at or before to, oldest first. */
    public ArrayList<StockState> stepsBetween(Timestamp from, Timestamp to) {
        ArrayList<StockState> steps = new ArrayList<>();
        for (LedgerEntry e : ledger.entriesBetween(from, to)) {
            steps.add(new StockState(e));
        }
        return steps;
    }
}

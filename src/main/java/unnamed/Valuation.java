package unnamed;

import com.garbevo.takuin.app.model.StockDiaryModel;

import java.util.List;
import java.util.Set;

/**
 * A product's stock after all its entries: quantity and moving average unit cost.
 */
public final class Valuation {
    public final double quantity;
    public final double averageCost;

    private Valuation(double quantity, double averageCost) {
        this.quantity = quantity;
        this.averageCost = averageCost;
    }

    /**
     * Same arguments as StockLedger.build; with no entries the quantity is 0 and the cost the
     * opening price.
     */
    public static Valuation of(double openingPrice, List<StockDiaryModel> oldestFirst,
                               Set<String> cancelledDocs) {
        StockLedger ledger = StockLedger.build(openingPrice, oldestFirst, cancelledDocs);
        if (ledger.entries.isEmpty()) {
            return new Valuation(0, openingPrice);
        }
        LedgerEntry last = ledger.entries.get(ledger.entries.size() - 1);
        return new Valuation(last.quantity, last.avgCost);
    }
}

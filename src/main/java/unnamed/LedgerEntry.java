package unnamed;

import com.garbevo.takuin.app.model.StockDiaryModel;

/**
 * One stockdiary entry in a product's StockLedger, with the stock after it.
 */
public final class LedgerEntry {
    public final StockDiaryModel diary;
    /** Signed value the entry moves: amount times its unit cost (negative when stock goes out). */
    public final double movementValue;
    /** Entry of a cancelled or cancelling document: shown, but it leaves the stock as it was. */
    public final boolean excluded;
    /** Quantity, average unit cost and value of the stock after this entry. */
    public final double quantity;
    public final double avgCost;
    private final double value;

    public LedgerEntry(StockDiaryModel diary, double movementValue, boolean excluded,
                       double quantity, double avgCost, double value) {
        this.diary = diary;
        this.movementValue = movementValue;
        this.excluded = excluded;
        this.quantity = quantity;
        this.avgCost = avgCost;
        this.value = value;
    }

    /** Stock value after this entry. */
    public double getValue() {
        return value;
    }
}

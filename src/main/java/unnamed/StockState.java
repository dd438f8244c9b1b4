package unnamed;

import com.garbevo.takuin.app.model.StockDiaryModel;

/**
 * A product's stock right after one stockdiary entry, as StockHistory lists it.
 */
public final class StockState {
    public final StockDiaryModel entry;
    public final double quantity;
    public final double avgCost;
    /** The entry belongs to a cancelled or cancelling document and changed nothing. */
    public final boolean cancelled;
    private final double value;

    StockState(LedgerEntry step) {
        this.entry = step.diary;
        this.quantity = step.quantity;
        this.avgCost = step.avgCost;
        this.cancelled = step.excluded;
        this.value = step.getValue();
    }

    /** Stock value after the entry. */
    public double value() {
        return value;
    }
}

package unnamed;

/** Landed cost of one unit of a stock document line. */
public final class LineCost {
    public final double value;

    public LineCost(double value) {
        this.value = value;
    }
}

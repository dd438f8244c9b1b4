package unnamed;

import java.util.ArrayList;

/** Totals of a stock document and the landed cost of each line, in line order. */
public final class CalculationResult {
    /** LineCost per input line. */
    public final ArrayList lines = new ArrayList();
    public double goods;
    public double rebate;
    public double tax;
    public double cost;
    public double total;
    /** First line with a negative landed cost, or -1. */
    public int negativeCostIndex = -1;
}

package com.garbevo.takuin.app.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.Valuation;

/**
 * One product's line in the stock-valuation report: quantity, average cost
 * and value at that cost.
 */
public class StockReportLine {

    private static final NumberFormat money = new DecimalFormat("#,##0.00");

    private final ProductModel product;
    private final String quantity;
    private final Valuation valuation;

    public StockReportLine(ProductModel product, String quantity, Valuation valuation) {
        this.product = product;
        // The quantity is the caller's preformatted string and is shown as given. It is not
        // derived from valuation.quantity, so the two can differ.
        this.quantity = quantity;
        this.valuation = valuation;
    }

    public ProductModel getProduct() {
        return product;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * This line's value at its average cost — the same figure {@link
     * StockValuationReport} totals.
     */
    public double getValueRaw() {
        // A negative quantity is clamped to zero, so a line never has a negative value. Quantity
        // -3 at cost 4.00 gives 0; 5 at 4.00 gives 20.00. This must stay the same as the sum in
        // StockValuationReport.build.
        return Math.max(valuation.quantity, 0) * valuation.averageCost;
    }

    public String printAverageCost() {
        return money.format(valuation.averageCost);
    }

    public String printName() {
        return product.printName();
    }

    public String printUnitName() {
        return product.printUnitName();
    }

    /**
     * Value at average cost for this line; negative quantities count as zero,
     * the same clamp the report total applies.
     */
    public String printValue() {
        return money.format(Math.max(valuation.quantity, 0) * valuation.averageCost);
    }
}

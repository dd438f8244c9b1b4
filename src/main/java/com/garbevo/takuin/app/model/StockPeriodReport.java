/*
 * Sums, over all given products, the ledger value at the period start, the value at the period
 * end, and the step values in between. Each step is sorted into one of three input kinds or three
 * output kinds by the sign of its amount and its reason code. build makes one ledger per product
 * and returns fixed totals. The adjustment is never stored; it is derived as closing minus the sum
 * of opening and inputs minus outputs. Raw getters return doubles, and print methods format them
 * with two decimals and grouping.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stock value report for a period. With A = the value at the period start and
 * B = the value at the period end, and the period's step values summed by kind:
 *
 * <pre>
 * opening value (A)
 * (+) purchases
 * (+) carry-over
 * (+) sale returns
 * (-) sales
 * (-) discharge
 * (-) supplier returns
 * (+/-) adjustment — B minus everything else
 * closing value (B)
 * </pre>
 */
public class StockPeriodReport {

    private final double openingValue;
    private final double closingValue;

    private final double purchaseInputs;
    private final double carryOverInputs;
    private final double saleReturns;

    private final double salesOutputs;
    private final double dischargeOutputs;
    private final double supplierReturns;

    private final boolean hadStepsInRange;

    private StockPeriodReport(double openingValue, double closingValue, double purchaseInputs,
                              double carryOverInputs, double saleReturns, double salesOutputs,
                              double dischargeOutputs, double supplierReturns,
                              boolean hadStepsInRange) {
        this.openingValue = openingValue;
        this.closingValue = closingValue;
        this.purchaseInputs = purchaseInputs;
        this.carryOverInputs = carryOverInputs;
        this.saleReturns = saleReturns;
        this.salesOutputs = salesOutputs;
        this.dischargeOutputs = dischargeOutputs;
        this.supplierReturns = supplierReturns;
        this.hadStepsInRange = hadStepsInRange;
    }

    /**
     * from and to bound both the snapshot values and the step range. How entryAt and
     * entriesBetween treat the boundaries decides whether a step dated exactly at from or to
     * counts.
     */
    public static StockPeriodReport build(Collection<ProductModel> products,
                                          java.util.Map<String, ArrayList<StockDiaryModel>> oldestFirstByProduct,
                                          Timestamp from,
                                          Timestamp to,
                                          java.util.Set<String> openingRoots) {
        // a and b accumulate the opening and closing values across all products.
        double a = 0;
        double b = 0;
        double purchase = 0;
        double carryOver = 0;
        double saleReturn = 0;
        double sales = 0;
        double discharge = 0;
        double supplierReturn = 0;
        boolean hadSteps = false;

        for (ProductModel product : products) {
            unnamed.StockLedger ledger = unnamed.StockLedger.build(
                    product.getPricePurchase(),
                    oldestFirstByProduct.get(product.getId()),
                    openingRoots);

            // A null ledger entry for a date adds 0, so a product with nothing on record at that
            // point still takes part.
            unnamed.LedgerEntry opening = ledger.entryAt(from);
            a += opening == null ? 0 : opening.getValue();
            unnamed.LedgerEntry closing = ledger.entryAt(to);
            b += closing == null ? 0 : closing.getValue();

            ArrayList<unnamed.LedgerEntry> steps = ledger.entriesBetween(from, to);
            // hadSteps counts every step, excluded ones included, so isEmpty treats a period with
            // only excluded steps as not empty.
            hadSteps = hadSteps || !steps.isEmpty();
            for (unnamed.LedgerEntry e : steps) {
                // Excluded entries go into no category, so their value ends up inside the
                // adjustment.
                if (e.excluded) continue;
                StockDiaryModel d = e.diary;
                double signed = e.movementValue;
                // A null amount becomes 0, which matches neither branch, so such a step also lands
                // only in the adjustment.
                double amount = d.getAmount() == null ? 0 : d.getAmount();
                int reason = d.getReason();
                // The sign of the amount chooses inputs or outputs. Reason 1 means purchase and
                // reason 5 means carry-over; any other positive reason counts as a sale return.
                if (amount > 0) {
                    if (reason == 1) purchase += signed;
                    else if (reason == 5) carryOver += signed;
                    else saleReturn += signed;
                } else if (amount < 0) {
                    // Outputs are stored as positive numbers by negating the movement value, so a
                    // sale with movement value -40 adds 40 to sales. Reason 4 means sales and
                    // reason 3 means discharge; any other negative reason counts as a supplier
                    // return.
                    if (reason == 4) sales += -signed;
                    else if (reason == 3) discharge += -signed;
                    else supplierReturn += -signed;
                }
            }
        }

        // Only the sums are passed on; the adjustment is computed later from them on demand.
        return new StockPeriodReport(a, b, purchase, carryOver, saleReturn, sales,
                discharge, supplierReturn, hadSteps);
    }

    public double getAdjustmentRaw() {
        // Worked example: opening 100, inputs 50, outputs 30 and closing 115 give 115 - (100 + 50
        // - 30) = -5.
        return closingValue - (openingValue + getTotalInputsRaw() - getTotalOutputsRaw());
    }

    public double getCarryOverInputsRaw() {
        return carryOverInputs;
    }

    public double getClosingValueRaw() {
        return closingValue;
    }

    public double getDischargeOutputsRaw() {
        return dischargeOutputs;
    }

    public double getOpeningValueRaw() {
        return openingValue;
    }

    public double getPurchaseInputsRaw() {
        return purchaseInputs;
    }

    public double getSaleReturnsRaw() {
        return saleReturns;
    }

    public double getSalesOutputsRaw() {
        return salesOutputs;
    }

    public double getSupplierReturnsRaw() {
        return supplierReturns;
    }

    public double getTotalInputsRaw() {
        return purchaseInputs + carryOverInputs + saleReturns;
    }

    public double getTotalOutputsRaw() {
        return salesOutputs + dischargeOutputs + supplierReturns;
    }

    /** True when the adjustment line carries a real (non-rounding) amount. */
    public boolean hasAdjustment() {
        // Values within half a cent of zero are treated as rounding noise at two-decimal
        // precision, so -0.004 reports no adjustment.
        return Math.abs(getAdjustmentRaw()) > 0.005;
    }

    /** True when nothing happened and nothing is held in the period at all. */
    public boolean isEmpty() {
        // The zero tests are exact, so a tiny leftover from summing opening or closing values
        // makes the report count as non-empty.
        return !hadStepsInRange && openingValue == 0 && closingValue == 0;
    }

    /**
     * The pattern uses grouping and two decimals with the default locale's symbols; for example,
     * 1234.5 prints as 1,234.50 where those symbols apply.
     */
    private static final NumberFormat money = new DecimalFormat("#,##0.00");

    public String printAdjustment() {
        return money.format(getAdjustmentRaw());
    }

    public String printCarryOverInputs() {
        return money.format(carryOverInputs);
    }

    public String printClosingValue() {
        return money.format(closingValue);
    }

    public String printDischargeOutputs() {
        return money.format(dischargeOutputs);
    }

    public String printOpeningValue() {
        return money.format(openingValue);
    }

    public String printPurchaseInputs() {
        return money.format(purchaseInputs);
    }

    public String printSaleReturns() {
        return money.format(saleReturns);
    }

    public String printSalesOutputs() {
        return money.format(salesOutputs);
    }

    public String printSupplierReturns() {
        return money.format(supplierReturns);
    }

    public String printTotalInputs() {
        return money.format(getTotalInputsRaw());
    }

    public String printTotalOutputs() {
        return money.format(getTotalOutputsRaw());
    }
}

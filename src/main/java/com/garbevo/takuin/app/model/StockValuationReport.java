/*
 * Builds a valuation report from a map of product to quantity text. Each product gets a Valuation
 * from its purchase price, history and openingRoots, and becomes a StockReportLine. Each line adds
 * its clamped quantity times average cost to the total, and lines are sorted by product name with
 * the default locale's Collator. buildAsOf first trims each history to entries before a cut-off,
 * derives the quantity text from the trimmed history, and then runs build over the trimmed data.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Valuation;

/**
 * Stock valuation report: for each product, a line with quantity, average
 * unit cost and value at that cost, totalled.
 */
public class StockValuationReport {

    private static final NumberFormat money = new DecimalFormat("#,##0.00");
    private static final NumberFormat qtyFormat = new DecimalFormat("#,##0.000");

    private final List<StockReportLine> lines;
    private final double totalValue;
    // The quantity map the report was built over.
    private final Map<ProductModel, String> legacyStatus;

    private StockValuationReport(List<StockReportLine> lines, double totalValue,
                                 Map<ProductModel, String> legacyStatus) {
        this.lines = lines;
        this.totalValue = totalValue;
        this.legacyStatus = legacyStatus;
    }

    /**
     * @param statuses the quantities to report on; products absent from this
     *                 map are excluded.
     */
    public static StockValuationReport build(Map<ProductModel, String> statuses,
                                             Map<String, ArrayList<StockDiaryModel>> oldestFirstByProduct,
                                             java.util.Set<String> openingRoots) {
        ArrayList<StockReportLine> lines = new ArrayList<>();
        double total = 0;
        for (Map.Entry<ProductModel, String> e : statuses.entrySet()) {
            ProductModel product = e.getKey();
            Valuation valuation = Valuation.of(
                    product.getPricePurchase(),
                    oldestFirstByProduct.get(product.getId()),
                    openingRoots);
            lines.add(new StockReportLine(product, e.getValue(), valuation));
            // Negative quantities are clamped to zero, matching StockReportLine.getValueRaw:
            // quantity -3 at cost 5 adds 0, and quantity 2 at cost 5 adds 10. The quantity text
            // from the map plays no part in the value.
            total += Math.max(valuation.quantity, 0) * valuation.averageCost;
        }
        // Null product names compare as empty strings, and the order follows the default locale's
        // collation rules.
        final Collator collator = Collator.getInstance();
        Collections.sort(lines, new Comparator<StockReportLine>() {
            @Override
            public int compare(StockReportLine l1, StockReportLine l2) {
                String n1 = l1.getProduct().getName() == null ? "" : l1.getProduct().getName();
                String n2 = l2.getProduct().getName() == null ? "" : l2.getProduct().getName();
                return collator.compare(n1, n2);
            }
        });
        // The statuses map passed in is kept by reference for getLegacyStatus.
        return new StockValuationReport(lines, total, statuses);
    }

    /**
     * Snapshot report for a past date: uses, per product, only the history
     * entries dated before {@code asOf}. Products with no such entries are
     * excluded.
     */
    public static StockValuationReport buildAsOf(Collection<ProductModel> products,
                                                 Map<String, ArrayList<StockDiaryModel>> oldestFirstByProduct,
                                                 Timestamp asOf,
                                                 java.util.Set<String> openingRoots) {
        HashMap<ProductModel, String> statuses = new HashMap<>();
        HashMap<String, ArrayList<StockDiaryModel>> cleanedByProduct = new HashMap<>();
        for (ProductModel product : products) {
            ArrayList<StockDiaryModel> all = oldestFirstByProduct.get(product.getId());
            // Products with no history at all are left out, just like products with nothing before
            // asOf.
            if (all == null) continue;
            ArrayList<StockDiaryModel> kept = new ArrayList<>();
            for (StockDiaryModel d : all) {
                if (d == null) continue;
                // An undated entry gets Long.MIN_VALUE, so it always falls before asOf. An entry
                // dated exactly at asOf is dropped, because the test is strictly less-than.
                long entryTime = d.getDate() == null ? Long.MIN_VALUE : d.getDate().getTime();
                if (entryTime < asOf.getTime()) kept.add(d);
            }
            if (kept.isEmpty()) continue;
            Valuation v = Valuation.of(product.getPricePurchase(), kept, openingRoots);
            // The quantity text comes from the trimmed history with three decimals; for example,
            // 2.5 becomes 2.500.
            statuses.put(product, qtyFormat.format(v.quantity));
            cleanedByProduct.put(product.getId(), kept);
        }
        // Passing the trimmed histories makes build value each product only on entries before
        // asOf.
        return build(statuses, cleanedByProduct, openingRoots);
    }

    /** The quantity map the report was built over. */
    public Map<ProductModel, String> getLegacyStatus() {
        return legacyStatus;
    }

    public List<StockReportLine> getLines() {
        return lines;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public String printTotalValue() {
        return money.format(totalValue);
    }
}

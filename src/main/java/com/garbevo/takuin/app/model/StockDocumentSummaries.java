/*
 * Builds, for every stock document id that appears in the products' ledgers, the sum of the
 * entries' movement values and the reason of the first entry seen for it. Each product gets its
 * own ledger from its purchase price, its oldest-first history and the shared openingRoots. Totals
 * and reasons are kept in two maps keyed by document id and joined at the end, so "first" depends
 * on product iteration order and then ledger order.
 */
package com.garbevo.takuin.app.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Per-document totals of movement values, plus the reason of the first entry
 * found for each document.
 */
public final class StockDocumentSummaries {

    private StockDocumentSummaries() { }

    public static final class Summary {
        public final double total;
        public final int reason;

        public Summary(double total, int reason) {
            this.total = total;
            this.reason = reason;
        }
    }

    public static Map<String, Summary> build(Collection<ProductModel> products,
                                             java.util.Map<String, ArrayList<StockDiaryModel>> oldestFirstByProduct,
                                             java.util.Set<String> openingRoots) {
        java.util.HashMap<String, Double> totals = new java.util.HashMap<>();
        java.util.HashMap<String, Integer> reasons = new java.util.HashMap<>();
        for (ProductModel product : products) {
            unnamed.StockLedger ledger = unnamed.StockLedger.build(
                    product.getPricePurchase(),
                    oldestFirstByProduct.get(product.getId()),
                    openingRoots);
            for (unnamed.LedgerEntry e : ledger.entries) {
                String docId = e.diary.getStockdocument();
                // Entries without a document id are skipped, so they add to no total and set no
                // reason.
                if (docId == null || docId.isEmpty()) continue;
                Double prev = totals.get(docId);
                // The first entry for a document starts from 0; for example, values 12.5 then -2.5
                // for the same document give 10.0.
                totals.put(docId, (prev == null ? 0d : prev) + e.movementValue);
                if (!reasons.containsKey(docId))
                    reasons.put(docId, e.diary.getReason());
            }
        }
        java.util.HashMap<String, Summary> out = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, Double> e : totals.entrySet()) {
            // A null reason becomes 0 in the Summary.
            Integer reason = reasons.get(e.getKey());
            out.put(e.getKey(),
                    new Summary(e.getValue(), reason == null ? 0 : reason.intValue()));
        }
        return out;
    }
}

/*
 * Immutable value holding a stock document's extra settings: a tax mode, a rebate percentage, an
 * extra cost and the basis for distributing it. Instances come only from none or of, and each
 * with* method returns a new copy with one field replaced, so a shared instance never changes. The
 * constructor replaces null enum arguments with NONE and BY_VALUE. The fromOrdinal helpers map
 * stored integers back to enum values and use the same defaults for out-of-range input.
 */
package com.garbevo.takuin.app.model;

/**
 * Belge düzeyi ek bilgiler: vergi modu, iskonto yüzdesi, ek maliyet ve dağıtım esası.
 */
public final class StockDocumentExtras {

    /**
     * Vergi modu: {@link #NONE}, {@link #ADD} veya {@link #DEDUCT}.
     */
    public enum TaxMode {
        NONE, ADD, DEDUCT;

        /**
         * Decodes by declaration order: 0 is NONE, 1 is ADD and 2 is DEDUCT, and any other value,
         * such as -1 or 3, gives NONE. Reordering the constants changes what each integer means.
         */
        public static TaxMode fromOrdinal(int ordinal) {
            TaxMode[] vals = values();
            return ordinal >= 0 && ordinal < vals.length ? vals[ordinal] : NONE;
        }
    }

    /**
     * Dağıtım esası: {@link #BY_VALUE} veya {@link #BY_QUANTITY}.
     */
    public enum Basis {
        BY_VALUE, BY_QUANTITY;

        /**
         * Same scheme: 0 is BY_VALUE, 1 is BY_QUANTITY, and anything else gives BY_VALUE.
         */
        public static Basis fromOrdinal(int ordinal) {
            Basis[] vals = values();
            return ordinal >= 0 && ordinal < vals.length ? vals[ordinal] : BY_VALUE;
        }
    }

    private final TaxMode taxMode;
    /** İskonto yüzdesi. */
    private final double rebatePct;
    /** Belge başına ek maliyet tutarı. */
    private final double extraCost;
    private final Basis basis;

    private StockDocumentExtras(TaxMode taxMode, double rebatePct,
                                double extraCost, Basis basis) {
        // Nulls are replaced here, so getTaxMode and getBasis never return null.
        this.taxMode = taxMode == null ? TaxMode.NONE : taxMode;
        this.rebatePct = rebatePct;
        this.extraCost = extraCost;
        this.basis = basis == null ? Basis.BY_VALUE : basis;
    }

    /** Nötr, varsayılan değerler. */
    public static StockDocumentExtras none() {
        return new StockDocumentExtras(TaxMode.NONE, 0.0, 0.0, Basis.BY_VALUE);
    }

    public static StockDocumentExtras of(TaxMode taxMode, double rebatePct,
                                         double extraCost, Basis basis) {
        return new StockDocumentExtras(taxMode, rebatePct, extraCost, basis);
    }

    public Basis getBasis() {
        return basis;
    }

    public double getExtraCost() {
        return extraCost;
    }

    public double getRebatePct() {
        return rebatePct;
    }

    public TaxMode getTaxMode() {
        return taxMode;
    }

    /** Vergi modu, iskonto ve ek maliyet yoksa neutral. */
    public boolean isNeutral() {
        // Compares exactly with 0.0 and ignores the basis, so two instances that differ only in
        // basis are both neutral.
        return taxMode == TaxMode.NONE && rebatePct == 0.0 && extraCost == 0.0;
    }

    /**
     * Each with* method copies the other three fields and leaves the receiver unchanged.
     */
    public StockDocumentExtras withBasis(Basis basis) {
        return new StockDocumentExtras(taxMode, rebatePct, extraCost, basis);
    }

    public StockDocumentExtras withExtraCost(double extraCost) {
        return new StockDocumentExtras(taxMode, rebatePct, extraCost, basis);
    }

    public StockDocumentExtras withRebatePct(double rebatePct) {
        return new StockDocumentExtras(taxMode, rebatePct, extraCost, basis);
    }

    public StockDocumentExtras withTaxMode(TaxMode taxMode) {
        return new StockDocumentExtras(taxMode, rebatePct, extraCost, basis);
    }
}

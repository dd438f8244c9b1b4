/*
 * Builds a stock card for one product over a period. StockHistory replays the product's diary
 * records starting from its purchase price. The states at the period start and end become the
 * opening and closing figures, and each step between the two dates becomes a Row. Each row takes
 * its document label from a map of document ids to numbers, falls back to a code derived from the
 * entry's reason, and shows cancelled steps with a leading asterisk. Reports are created only
 * through build, which fills the row list before returning it.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.StockState;
import unnamed.StockHistory;

public class StockCardReport {

    /**
     * Prefixed to the document label of cancelled rows in Row.printDocument.
     */
    private static final String CANCELLED_MARKER = "*";
    /**
     * Shared by every report and row. It groups thousands and keeps exactly two decimals, so
     * 1234.5 prints as 1,234.50 in the default locale's symbols. qty keeps three decimals, so 2.5
     * prints as 2.500.
     */
    private static final NumberFormat money = new DecimalFormat("#,##0.00");
    private static final NumberFormat qty = new DecimalFormat("#,##0.000");

    private final List<Row> rows;
    private final ProductModel product;

    private final StockState openingState;
    private final StockState closingState;
    /**
     * Taken from the product's purchase price at build time; printClosingAvg falls back to it when
     * there is no closing state.
     */
    private final double openingPrice;

    private StockCardReport(ProductModel product, double openingPrice,
                            StockState openingState, StockState closingState,
                            List<Row> rows) {
        this.product = product;
        this.openingPrice = openingPrice;
        this.openingState = openingState;
        this.closingState = closingState;
        this.rows = rows;
    }

    /** Para biçimi. */
    public static NumberFormat getMoneyFormat() {
        return money;
    }

    public static NumberFormat getQtyFormat() {
        return qty;
    }

    /** Aynı ürünün tüm kayıtları + belge numarası haritası + dönem sınırları. */
    public static StockCardReport build(ProductModel product,
                                        List<StockDiaryModel> records,
                                        Map<String, String> docNumbersById,
                                        Timestamp dateStart, Timestamp dateEnd,
                                        Set<String> oeCancelledDocs) {
        // A single history serves both period ends and the row steps, so the opening figures,
        // closing figures and rows all come from the same replay.
        StockHistory sh =
                StockHistory.build(
                        product.getPricePurchase(), records, oeCancelledDocs);

        StockState openingState = sh.stateAt(dateStart);
        StockState closingState = sh.stateAt(dateEnd);
        double openingPrice = product.getPricePurchase();

        StockCardReport report =
                new StockCardReport(
                        product,
                        openingPrice,
                        openingState,
                        closingState,
                        new ArrayList<Row>());

        /* Satırlar dönem penceresindeki kayıtlardır. */
        for (StockState st : (ArrayList<StockState>) sh.stepsBetween(dateStart, dateEnd)) {
            // A null document id skips the map lookup, and an id missing from the map also yields
            // null. Either way, printDocument shows the reason code instead.
            String doc =
                    st.entry.getStockdocument() == null
                            ? null
                            : docNumbersById.get(st.entry.getStockdocument());
            // Row is an inner class, so each row needs this report as its enclosing instance.
            report.rows.add(report.new Row(st, doc));
        }
        return report;
    }

    /** Belge numarası yoksa kullanılan, nedene göre türetilen kod. */
    public static String reasonCode(int reason) {
        // The cases use the StockDiaryModel reason constants, so changing those values changes
        // which code a reason gets.
        switch (reason) {
            case StockDiaryModel.IN_PURCHASE:
                return "NAB";
            case StockDiaryModel.IN_REFUND:
                return "POV";
            case StockDiaryModel.OUT_BREAK:
                return "OTP";
            case StockDiaryModel.OUT_SALE:
                return "PRO";
            case StockDiaryModel.NEW_YEAR:
                return "PRI";
            default:
                // Any reason not listed above prints as a question mark.
                return "?";
        }
    }

    /** Toplam stok değeri (raw). */
    public double getClosingValueRaw() {
        // With no closing state the value is 0.0, and printClosingValue prints the same result.
        if (closingState == null) {
            return 0.0;
        }
        return closingState.value();
    }

    /** Dönem açılış miktarı (raw). */
    public double getOpeningQtyRaw() {
        if (openingState == null) {
            return 0.0;
        }
        return openingState.quantity;
    }

    public List<Row> getRows() {
        return rows;
    }

    /** Hareket yoksa ve açılış miktarı sıfırsa rapor boş sayılır. */
    public boolean isEmpty() {
        // Checks only the opening quantity and the row count; the closing state plays no part. For
        // example, a zero opening quantity with no rows counts as empty.
        return rows.isEmpty() && getOpeningQtyRaw() == 0.0;
    }

    public String printClosingAvg() {
        // Without a closing state, the opening purchase price is shown in place of an average
        // cost, while printClosingQty shows 0.000.
        return money.format(closingState == null ? openingPrice : closingState.avgCost);
    }

    public String printClosingQty() {
        return qty.format(closingState == null ? 0.0 : closingState.quantity);
    }

    public String printClosingValue() {
        return money.format(getClosingValueRaw());
    }

    public String printOpeningQty() {
        return qty.format(getOpeningQtyRaw());
    }

    /* Dönem başı. */
    public String printOpeningValue() {
        return money.format(openingState == null ? 0.0 : openingState.value());
    }

    public String printProductName() {
        return product.printName();
    }

    /**
     * One line of the card: a history step plus the document number found for it, which may be
     * null.
     */
    public class Row {

        private final StockState step;
        private final String documentNumber;

        public Row(StockState step, String documentNumber) {
            this.step = step;
            this.documentNumber = documentNumber;
        }

        /** Ortalama maliyet, satırdan sonra (raw). */
        public double getAvgCostAfterRaw() {
            return step.avgCost;
        }

        /** Stok miktarı, satırdan sonra (raw). */
        public double getQtyAfterRaw() {
            return step.quantity;
        }

        /** İptal satırı mı? */
        public boolean isCancelled() {
            return step.cancelled;
        }

        /* Miktar. */
        public String printAmount() {
            // A null amount prints as 0.000.
            double a = step.entry.getAmount() == null ? 0.0 : step.entry.getAmount();
            return StockCardReport.getQtyFormat().format(a);
        }

        public String printAvgAfter() {
            return StockCardReport.getMoneyFormat().format(step.avgCost);
        }

        public String printDate() {
            if (step.entry.getDate() == null) {
                return "";
            }
            // Creates a new formatter on each call. The date prints as two-digit day, month and
            // year separated by dots, and a null date prints as an empty string.
            return new SimpleDateFormat("dd.MM.yy")
                    .format(step.entry.getDate());
        }

        /** Belge numarası varsa o, yoksa türetilen kod; iptal satırları işaretlenir. */
        public String printDocument() {
            // Example: no document number, reason OUT_SALE and a cancelled step give "*PRO". With
            // document number N and no cancellation, the result is just N.
            String base = documentNumber != null
                    ? documentNumber : reasonCode(step.entry.getReason());
            return step.cancelled ? CANCELLED_MARKER.concat(base) : base; /* iptal gölgesi */
        }

        /* State sonrası satır (miktar – ort. / değer). */
        public String printQtyAfter() {
            return StockCardReport.getQtyFormat().format(step.quantity);
        }

        public String printValueAfter() {
            return StockCardReport.getMoneyFormat().format(step.value());
        }
    }
}

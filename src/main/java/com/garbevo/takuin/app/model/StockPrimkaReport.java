/*
 * Collects every ledger entry, across the given products, whose diary belongs to the given
 * document, and turns each into a Line of product, amount and movement value. The lines are summed
 * into the total, and the first nonzero reason is kept as typeReason. The lines are then sorted by
 * product name with the default locale's Collator. Print methods format the header fields and the
 * total; each Line formats its own amount, value, and a unit price derived from those two.
 */
package com.garbevo.takuin.app.model;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The printable state of one stock document: its lines — product, amount,
 * movement value and the resulting unit price — plus the total and the
 * header fields.
 */
public class StockPrimkaReport {

    private static final NumberFormat money = new DecimalFormat("#,##0.00");
    private static final NumberFormat qty = new DecimalFormat("#,##0.000");

    private final StockDocumentModel document;
    private final List<Line> lines;
    private final double total;
    private final int typeReason;

    private StockPrimkaReport(StockDocumentModel document, List<Line> lines, double total,
                              int typeReason) {
        this.document = document;
        this.lines = lines;
        this.total = total;
        this.typeReason = typeReason;
    }

    public static NumberFormat getMoneyFormat() {
        return money;
    }

    public static NumberFormat getQtyFormat() {
        return qty;
    }

    public static StockPrimkaReport build(StockDocumentModel document,
                                          Collection<ProductModel> products,
                                          java.util.Map<String, ArrayList<StockDiaryModel>> oldestFirstByProduct,
                                          java.util.Set<String> openingRoots) {
        ArrayList<Line> lines = new ArrayList<>();
        double total = 0;
        int typeReason = 0;
        for (ProductModel product : products) {
            unnamed.StockLedger ledger = unnamed.StockLedger.build(
                    product.getPricePurchase(),
                    oldestFirstByProduct.get(product.getId()),
                    openingRoots);
            for (unnamed.LedgerEntry e : ledger.entries) {
                // document.getID() must be non-null; entries with no document id simply never
                // match.
                if (!document.getID().equals(e.diary.getStockdocument())) continue;
                StockDiaryModel d = e.diary;
                double amount = d.getAmount() == null ? 0 : d.getAmount();
                lines.add(new Line(product, amount, e.movementValue));
                total += e.movementValue;
                // typeReason keeps the first nonzero reason seen, because a zero reason leaves it
                // at 0 for a later entry to fill.
                if (typeReason == 0) typeReason = d.getReason();
            }
        }
        // Collator.getInstance uses the default locale, so line order can vary with device
        // language. Null names compare as empty strings.
        final Collator collator = Collator.getInstance();
        Collections.sort(lines, new Comparator<Line>() {
            @Override
            public int compare(Line r1, Line r2) {
                String n1 = r1.getProduct().getName() == null ? "" : r1.getProduct().getName();
                String n2 = r2.getProduct().getName() == null ? "" : r2.getProduct().getName();
                return collator.compare(n1, n2);
            }
        });
        return new StockPrimkaReport(document, lines, total, typeReason);
    }

    public List<Line> getLines() {
        return lines;
    }

    public double getTotalRaw() {
        return total;
    }

    /** Reason of the first entry found for the document. */
    public int getTypeReason() {
        return typeReason;
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }

    public String printDate() {
        // A missing date prints as an empty string instead of going to the formatter.
        return document.getDate() == null ? ""
                : unnamed.ValueFormatter.DOTTED_DATE_TIME.format(document.getDate());
    }

    public String printNumber() {
        return document.getNumber();
    }

    public String printTotal() {
        return money.format(total);
    }

    /** One line of a {@link StockPrimkaReport}. */
    public static class Line {
        private final ProductModel product;
        private final double amount;
        private final double movementValue;

        public Line(ProductModel product, double amount, double movementValue) {
            this.product = product;
            this.amount = amount;
            this.movementValue = movementValue;
        }

        public ProductModel getProduct() {
            return product;
        }

        public String printAmount() {
            return getQtyFormat().format(amount);
        }

        public String printName() {
            return product.printName();
        }

        /** Movement value per amount unit. */
        public String printPrice() {
            // The unit price is |value / amount| with the sign dropped; for example, amount -4
            // with value -10 prints 2.50. A zero amount prints 0.00 instead of dividing by zero.
            return getMoneyFormat().format(amount == 0 ? 0 : Math.abs(movementValue / amount));
        }

        public String printValue() {
            return getMoneyFormat().format(movementValue);
        }
    }
}

/*
 * Holds a stock document being typed: its number, reason, lines, two timestamps and extras. The
 * constructor turns a null number, null lines and null extras into an empty string, a new list and
 * StockDocumentExtras.none(), so those three getters never return null. isEmpty passes the number
 * and line count to StockDocumentValidation.
 */
package com.garbevo.takuin.app.model;

import com.garbevo.takuin.app.db.ProductLine;

/**
 * A stock document being typed: its number, reason, line entries and extras.
 */
public final class StockDraft {
    private final String number;
    private final int reason;
    private final java.util.ArrayList<ProductLine> lines;
    private final java.sql.Timestamp changed;
    private final java.sql.Timestamp parkedUnderLine;
    private final StockDocumentExtras extras;

    public StockDraft(String number, int reason, java.util.ArrayList<ProductLine> lines,
                      java.sql.Timestamp changed, java.sql.Timestamp parkedUnderLine, StockDocumentExtras extras) {
        this.number = number == null ? "" : number;
        this.reason = reason;
        // The list passed in is stored by reference, so later changes by the caller show up in
        // this draft.
        this.lines = lines == null ? new java.util.ArrayList<>() : lines;
        this.changed = changed;
        this.parkedUnderLine = parkedUnderLine;
        this.extras = extras == null ? StockDocumentExtras.none() : extras;
    }

    public java.sql.Timestamp getChanged() { return changed; }

    public StockDocumentExtras getExtras() { return extras; }

    public java.util.ArrayList<ProductLine> getLines() { return lines; }

    public String getNumber() { return number; }

    public java.sql.Timestamp getParkedUnderLine() { return parkedUnderLine; }

    public int getReason() { return reason; }

    public boolean isEmpty() {
        return StockDocumentValidation.isEmpty(number, lines.size());
    }
}

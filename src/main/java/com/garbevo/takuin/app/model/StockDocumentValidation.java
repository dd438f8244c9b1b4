package com.garbevo.takuin.app.model;

/**
 * Completion checks for a stock document, based on its number and line count.
 */
public final class StockDocumentValidation {

    private StockDocumentValidation() { }

    /**
     * A number made only of whitespace counts as blank.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** True when the document is still untouched: no number, no lines. */
    public static boolean isEmpty(String number, int lineCount) {
        return isBlank(number) && lineCount <= 0;
    }

    public enum Result {
        OK,
        EMPTY,          // no number, no lines
        MISSING_NUMBER, // lines exist, number blank
        NO_LINES        // number set, no lines
    }

    /**
     * The checks run in this order, so a blank number with no lines gives EMPTY, never
     * MISSING_NUMBER or NO_LINES. A negative line count is treated as no lines.
     */
    public static Result validate(String number, int lineCount) {
        if (isEmpty(number, lineCount)) return Result.EMPTY;
        if (isBlank(number)) return Result.MISSING_NUMBER;
        if (lineCount <= 0) return Result.NO_LINES;
        return Result.OK;
    }
}

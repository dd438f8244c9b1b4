package com.garbevo.takuin.app.model;

import java.sql.Timestamp;

public final class StockYearFreeze {

    private StockYearFreeze() {}

    /**
     * True when {@code date} is not after {@code freezeDate}; false when
     * either is null.
     */
    public static boolean isFrozen(Timestamp date, Timestamp freezeDate) {
        if (freezeDate == null || date == null) return false;
        // A date equal to freezeDate counts as frozen.
        return !date.after(freezeDate);
    }

    /**
     * True when {@code date} is before {@code transferDate}; false when
     * either is null.
     */
    public static boolean isFrozenByTransfer(Timestamp date, Timestamp transferDate) {
        if (date == null || transferDate == null) return false;
        // A date equal to transferDate is not frozen. The boundary is inclusive in isFrozen but
        // exclusive here.
        return transferDate.after(date);
    }
}

package unnamed;

import java.util.Date;

/**
 * Date texts in the ISO form SQLite's datetime() gives, e.g. "2024-03-01 08:15:00".
 */
public final class DateStrings {
    private DateStrings() {
    }

    /**
     * The earlier of the start date kept so far and the one of the next row. A null or
     * unreadable side gives the other one.
     */
    public static String merge(String kept, String next) {
        if (kept == null) {
            return next;
        }
        Date keptDate = ValueFormatter.ISO_DATE_TIME.parseOrDefault(kept, null);
        Date nextDate = ValueFormatter.ISO_DATE_TIME.parseOrDefault(next, null);
        if (nextDate == null) {
            return kept;
        }
        if (keptDate == null) {
            return next;
        }
        return nextDate.before(keptDate) ? next : kept;
    }
}

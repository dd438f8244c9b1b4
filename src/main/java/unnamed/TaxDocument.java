/*
 * Holds an invoice header, an item list, metadata and a label in final fields set once by the
 * constructor; the list reference is stored as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaxDocument {
    public static final int DEFAULT;
    public final InvoiceHeader header;
    public final List items;
    public final InvoiceMeta meta;
    public final String label;

    static {
        DEFAULT = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public TaxDocument(InvoiceHeader h, List items, InvoiceMeta meta, String label) {
        this.header = h;
        this.items = items;
        this.meta = meta;
        this.label = label;
    }
}

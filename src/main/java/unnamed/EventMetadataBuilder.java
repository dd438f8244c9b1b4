package unnamed;

import java.util.ArrayList;

/**
 * Result of ContextHelper.compareAndRepair: what the schema repair did, one list of
 * "table" or "table.column" labels per outcome.
 */
public final class EventMetadataBuilder {
    public ArrayList<String> addedTables = new ArrayList<>();
    public ArrayList<String> addedColumns = new ArrayList<>();
    public ArrayList<String> notAdded = new ArrayList<>();
    public ArrayList<String> rejected = new ArrayList<>();
    public ArrayList<String> addedWithoutDeclaration = new ArrayList<>();
    public ArrayList<String> differences = new ArrayList<>();

    public EventMetadataBuilder() {
    }

    /**
     * One line naming every non-empty list, e.g.
     * "added tables [stock_draft]; added columns [receipts.attributes]"; "no changes" if all are empty.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        append(sb, "added tables", addedTables);
        append(sb, "added columns", addedColumns);
        append(sb, "added without full declaration", addedWithoutDeclaration);
        append(sb, "not added", notAdded);
        append(sb, "rejected", rejected);
        append(sb, "differences", differences);
        return sb.length() == 0 ? "no changes" : sb.toString();
    }

    private static void append(StringBuilder sb, String title, ArrayList<String> labels) {
        if (labels == null || labels.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("; ");
        }
        sb.append(title).append(' ').append(labels);
    }
}

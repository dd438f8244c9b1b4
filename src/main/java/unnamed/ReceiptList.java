package unnamed;

import java.util.List;

/**
 * List whose entries may also be added as {@link ByteStringValue} values.
 */
public interface ReceiptList extends List {

    List snapshot();

    /**
     * view returns a ReceiptList, while snapshot returns a plain List.
     */
    ReceiptList view();

    Object elementAt(int index);

    void addEntry(ByteStringValue value);
}

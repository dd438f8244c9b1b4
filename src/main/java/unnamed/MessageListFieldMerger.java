/*
 * Merges and freezes list fields that are read and written at a raw field offset inside message
 * objects.
 */
package unnamed;

import java.util.List;

public final class MessageListFieldMerger extends ListFieldMerger
{
    /**
     * Clears flag b on the list stored at the offset; merge reads the same flag to decide whether
     * the list must be replaced before appending.
     */
    @Override
    public final void makeImmutable(final Object o, final long offset) {
        ((AbstractProtobufList)(ProtobufList)UnsafeAccess.getObject(o, offset)).b = false;
    }
    
    @Override
    public final void merge(final GeneratedMessage generatedMessage, final Object o, final long offset) {
        ProtobufList existing = (ProtobufList)UnsafeAccess.getObject(generatedMessage, offset);
        final List list = (ProtobufList)UnsafeAccess.getObject(o, offset);
        final int size = existing.size();
        final int size2 = list.size();
        if (size > 0 && size2 > 0) {
            // When b is false, the existing list is replaced by e(combined size) before addAll, so
            // a list with b cleared is not appended to in place.
            if (!((AbstractProtobufList)existing).b) {
                existing = existing.e(size2 + size);
            }
            existing.addAll(list);
        }
        // If the target list is empty, the source list object itself is stored, so both messages
        // share it; otherwise the target list, possibly replaced, is stored.
        UnsafeAccess.putObject(offset, generatedMessage, size > 0 ? existing : list);
    }
}

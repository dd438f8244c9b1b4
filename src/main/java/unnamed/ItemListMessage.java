/*
 * Lite message holding a repeated list of ItemMessage values, with a registered shared default
 * instance and copy-on-write item adding.
 */
package unnamed;

public final class ItemListMessage extends GeneratedMessageLite {
    private static final ItemListMessage DEFAULT_INSTANCE;

    private ProtobufList items;

    public static ItemListBuilder getDefaultInstance() {
        // Returns a builder created from the default instance, not the instance itself.
        return (ItemListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addItem(ItemListMessage max, ItemMessage btn) {
        ProtobufList list = max.items;
        // Copy-on-write: a shared or frozen list is swapped for a mutable copy before adding, so
        // the shared empty list is never changed.
        if (!((AbstractProtobufList) list).isMutable) {
            list = GeneratedMessageLite.mutableCopy(list);
            max.items = list;
        }
        list.add(btn);
    }

    static {
        ItemListMessage lineList = new ItemListMessage();
        DEFAULT_INSTANCE = lineList;
        GeneratedMessageLite.registerDefaultInstance(ItemListMessage.class, lineList);
    }

    {
        // Every new instance starts on the same shared empty list until addItem copies it.
        ProtobufList emptyList = ProtoUtil2.EMPTY;
        this.items = emptyList;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ItemMessage.class});
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final ItemMessage getFirstItem() {
        // Assumes at least one item is present.
        return (ItemMessage) this.items.get(0);
    }

    public final ProtobufList getItemsList() {
        return this.items;
    }
}

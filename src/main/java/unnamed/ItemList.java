/*
 * Message class holding one list field, exposed through getItems and getSize. The static block
 * creates a default instance and registers it with xg2.g. k then returns that default, a fresh
 * instance, a builder or the ni2 descriptor, depending on the request index.
 */
package unnamed;

public final class ItemList extends xg2
{
    private static final ItemList DEFAULT_INSTANCE;

    private fh2 items;

    public ItemList()
    {
        // New instances start from the shared ProtoUtil2.n value.
        this.items = ProtoUtil2.n;
    }

    public static ItemList getDefaultInstance()
    {
        return ItemList.DEFAULT_INSTANCE;
    }

    // Answers the message runtime's requests, selected by index.
    @Override
    public final Object k(final int n)
    {
        // Requests are numbered from 1: n = 1 gives the byte 1, n = 3 the ni2 descriptor naming
        // DeviceSyncMessage, n = 4 a new instance, n = 5 a builder over the default, and n = 6 the
        // default itself; n = 2 and any other value give null.
        switch(n - 1)
        {
            case 0:
                return (byte)1;
            case 2:
                return new ni2(ItemList.DEFAULT_INSTANCE, "", new Object[] { "", DeviceSyncMessage.class });
            case 3:
                return new ItemList();
            case 4:
                return new MessageBuilder2(ItemList.DEFAULT_INSTANCE);
            case 5:
                return ItemList.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final int getSize()
    {
        return this.items.size();
    }

    public final fh2 getItems()
    {
        return this.items;
    }

    static
    {
        // Assigns the default instance before registering it, so getDefaultInstance and k can hand
        // it out.
        xg2.g(ItemList.class, DEFAULT_INSTANCE = new ItemList());
    }
}

package unnamed;

import java.util.List;

public final class PathMessage extends xg2 {

    private static final PathMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean active;
    private fh2 items;
    private fh2 links;
    private boolean locked;
    private int version;

    /**
     * Replaces the item at the given index, copying the list first if it is immutable.
     */
    public static void addItems(PathMessage pathMessage, int i10, PathItemMessage item) {
        fh2 list = pathMessage.items;
        if (!((rf2) list).b) {
            fh2 mutableCopy = xg2.e(list);
            pathMessage.items = mutableCopy;
        }
        pathMessage.items.set(i10, item);
    }

    /**
     * Replaces the link at the given index, copying the list first if it is immutable.
     */
    public static void addLinks(PathMessage pathMessage, int i10, PathLinkMessage link) {
        fh2 list = pathMessage.links;
        if (!((rf2) list).b) {
            fh2 mutableCopy = xg2.e(list);
            pathMessage.links = mutableCopy;
        }
        pathMessage.links.set(i10, link);
    }

    @Override
    public final Object k(int method) {
        int methodToInvoke = method - 1;
        if (methodToInvoke != 0) {
            if (methodToInvoke != 2) {
                if (methodToInvoke != 3) {
                    if (methodToInvoke != 4) {
                        if (methodToInvoke != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    } else {
                        return new PathMessageBuilder(DEFAULT_INSTANCE);
                    }
                } else {
                    return new PathMessage();
                }
            } else {
                Object[] objects2 = {"", "", "", PathItemMessage.class, "", PathLinkMessage.class, "", ""};
                return new ni2(DEFAULT_INSTANCE, "", objects2);
            }
        }
        return (byte) 1;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * Returns the number of links.
     */
    public final int getLinksCount() {
        return links.size();
    }

    /**
     * Returns the number of items.
     */
    public final int getItemsCount() {
        return items.size();
    }

    /**
     * Gets the link at index.
     */
    public final PathLinkMessage getLinks(int i10) {
        return (PathLinkMessage) links.get(i10);
    }

    /**
     * Gets the item at index.
     */
    public final PathItemMessage getItems(int i10) {
        return (PathItemMessage) items.get(i10);
    }

    /**
     * Gets a reference to the links.
     */
    public final List getLinksList() {
        return links;
    }

    /**
     * Gets a reference to the items.
     */
    public final fh2 getItemsList() {
        return items;
    }

    public final boolean hasVersion() {
        return (bitField0 & 1) != 0;
    }

    static {
        PathMessage pathMessage = new PathMessage();
        DEFAULT_INSTANCE = pathMessage;
        xg2.g(PathMessage.class, pathMessage);
    }

    public PathMessage() {
        fh2 emptyList = ProtoUtil2.EMPTY;
        this.links = emptyList;
        this.items = emptyList;
    }

}

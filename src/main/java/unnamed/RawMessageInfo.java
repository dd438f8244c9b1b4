/*
 * Keeps a message's default instance, info string and object table, and decodes a flags integer
 * from the start of the info string.
 */
package unnamed;

public final class RawMessageInfo {
    public final MessageDefault defaultInstance;
    public final int flags;
    public final Object[] objects;
    public final String info;


    public RawMessageInfo(MessageDefault messageDefault, String str, Object[] objects) {
        this.defaultInstance = messageDefault;
        this.info = str;
        this.objects = objects;
        int first = str.charAt(0);
        if (first < 55296) {
            this.flags = first;
            return;
        }
        // Values from 0xD800 up span several chars, 13 bits per char.
        int value = first & 8191;
        int shift = 13;
        int index = 1;
        while (true) {
            int nextIndex = index + 1;
            int next = str.charAt(index);
            if (next < 55296) {
                this.flags = value | (next << shift);
                return;
            }
            value |= (next & 8191) << shift;
            shift += 13;
            index = nextIndex;
        }
    }
}

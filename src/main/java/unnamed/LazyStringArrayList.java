/*
 * A mutable list of strings whose entries may be kept as String, ByteStringValue or raw byte[],
 * decoded as UTF-8 only when read. Every mutating method first calls c() and then, except set,
 * bumps modCount. get swaps an entry for its decoded String once the bytes prove valid UTF-8, so
 * later reads skip decoding. a() exposes the raw entries read-only, and b() returns either this
 * list or an UnmodifiableLazyList wrapper, depending on the inherited flag b.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtobufList implements ReceiptList, RandomAccess {
    /**
     * Entries are String, ByteStringValue or byte[]; any other type makes get, remove and set
     * throw ClassCastException.
     */
    public final ArrayList list;


    static {
        LazyStringArrayList lazyStringArrayList = new LazyStringArrayList(10);
        lazyStringArrayList.b = false;
    }

    public LazyStringArrayList(int capacity) {
        this.list = new ArrayList(capacity);
    }

    public LazyStringArrayList(ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public final void add(int i, Object obj) {
        // A non-String argument fails this cast before c() runs, leaving the list untouched.
        String str = (String) obj;
        c();
        this.list.add(i, str);
        modCount++;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        c();
        // A ReceiptList source contributes its raw entries through a(), so undecoded byte entries
        // are copied as they are.
        if (collection instanceof ReceiptList) {
            collection = ((ReceiptList) collection).a();
        }
        boolean added = this.list.addAll(i, collection);
        modCount++;
        return added;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(this.list.size(), collection);
    }

    @Override
    public final void u(ByteStringValue byteStringValue) {
        c();
        this.list.add(byteStringValue);
        modCount++;
    }

    @Override
    public final void clear() {
        c();
        this.list.clear();
        modCount++;
    }

    @Override
    public final Object j(int index) {
        return this.list.get(index);
    }

    @Override
    public final String get(int i) {
        ArrayList arrayList = this.list;
        Object obj = arrayList.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        // Decoded strings replace the raw entry only when the bytes are valid UTF-8.
        if (obj instanceof ByteStringValue) {
            ByteStringValue byteStringValue = (ByteStringValue) obj;
            Charset charset = ProtoUtil.UTF_8;
            // An empty ByteStringValue yields an empty string directly. For invalid bytes the
            // String constructor substitutes replacement characters; that result is returned but
            // the raw entry stays, so each later get decodes again.
            String str = byteStringValue.size() == 0 ? "" : new String(byteStringValue.bytes, 0, byteStringValue.size(), charset);
            FiscalSoapClient fiscalSoapClient = ProtoRuntime.processor;
            byte[] bytes = byteStringValue.bytes;
            int size = byteStringValue.size();
            fiscalSoapClient.getClass();
            if (FiscalSoapClient.isValidUtf8(bytes, 0, size)) {
                arrayList.set(i, str);
            }
            return str;
        }
        // Anything that is neither String nor ByteStringValue is treated as byte[] and decoded the
        // same way.
        byte[] rawBytes = (byte[]) obj;
        Charset charset2 = ProtoUtil.UTF_8;
        String str2 = new String(rawBytes, charset2);
        FiscalSoapClient fiscalSoapClient2 = ProtoRuntime.processor;
        int length = rawBytes.length;
        fiscalSoapClient2.getClass();
        if (FiscalSoapClient.isValidUtf8(rawBytes, 0, length)) {
            arrayList.set(i, str2);
        }
        return str2;
    }

    @Override
    public final ProtobufList mutableCopyWithCapacity(int i) {
        int size = this.list.size();
        ArrayList arrayList = this.list;
        // Example: size 3 with i = 10 gives a new list of capacity 10 holding the same 3 entries,
        // still undecoded; i below the size goes to Assertions.fail.
        if (i >= size) {
            ArrayList arrayList2 = new ArrayList(i);
            arrayList2.addAll(arrayList);
            return new LazyStringArrayList(arrayList2);
        }
        Assertions.fail();
        return null;
    }

    @Override
    public final Object remove(int i) {
        c();
        Object removed = this.list.remove(i);
        modCount++;
        // The removed entry is decoded for the caller without the UTF-8 validity check that get
        // performs.
        if (removed instanceof String) {
            return (String) removed;
        }
        if (removed instanceof ByteStringValue) {
            ByteStringValue byteStringValue = (ByteStringValue) removed;
            Charset charset = ProtoUtil.UTF_8;
            return byteStringValue.size() == 0 ? "" : new String(byteStringValue.bytes, 0, byteStringValue.size(), charset);
        }
        byte[] bytes = (byte[]) removed;
        Charset charset2 = ProtoUtil.UTF_8;
        return new String(bytes, charset2);
    }

    @Override
    public final ReceiptList b() {
        return this.b ? new UnmodifiableLazyList(this) : this;
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        c();
        // Replacing an element keeps the size, so modCount is left alone; the old entry comes back
        // decoded.
        Object previous = this.list.set(i, str);
        if (previous instanceof String) {
            return (String) previous;
        }
        if (previous instanceof ByteStringValue) {
            ByteStringValue byteStringValue = (ByteStringValue) previous;
            Charset charset = ProtoUtil.UTF_8;
            return byteStringValue.size() == 0 ? "" : new String(byteStringValue.bytes, 0, byteStringValue.size(), charset);
        }
        byte[] bytes = (byte[]) previous;
        Charset charset2 = ProtoUtil.UTF_8;
        return new String(bytes, charset2);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final List a() {
        // Callers may see ByteStringValue or byte[] elements in this view, not only Strings.
        return Collections.unmodifiableList(this.list);
    }
}

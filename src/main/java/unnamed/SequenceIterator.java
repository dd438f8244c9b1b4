/*
 * One iterator over three kinds of sequence, chosen by kind and sharing one position counter from
 * 0. Kind 0 yields each index of a ScriptString's value as a new ScriptString, kind 1 yields each
 * character the same way, and any other kind yields ScriptItems elements through itemAt.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterator implements Iterator {
    public final byte kind;
    public final Object target;
    /**
     * Advanced by one per successful next; hasNext compares it to the current length or count on
     * each call.
     */
    public int position;

    public SequenceIterator(Object obj, byte b) {
        kind = b;
        target = obj;
        position = 0;
    }

    @Override
    public final boolean hasNext() {
        // For value "ab", kind 0 yields "0" then "1", and kind 1 yields "a" then "b".
        switch (kind) {
            case 0:
                return position < ((ScriptString) target).value.length();
            case 1:
                return position < ((ScriptString) target).value.length();
            default:
                return position < ((ScriptItems) target).count();
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                // Yields the indices of the string
                ScriptString scriptString = (ScriptString) target;
                if (position < scriptString.value.length()) {
                    int i = position;
                    position = i + 1;
                    return new ScriptString(String.valueOf(i));
                } else {
                    // Past the end, both string kinds hand off to
                    // RegistrationTaskHandler.throwNoSuchElement; the null return only follows if
                    // that call returns.
                    RegistrationTaskHandler.throwNoSuchElement();
                    return null;
                }
            case 1:
                // Yields the characters of the string
                ScriptString scriptString3 = (ScriptString) target;
                if (position < scriptString3.value.length()) {
                    String string = scriptString3.value;
                    int len = position;
                    char chars = string.charAt(len);
                    position = len + 1;
                    return new ScriptString(String.valueOf(chars));
                } else {
                    RegistrationTaskHandler.throwNoSuchElement();
                    return null;
                }
            default:
                ScriptItems scriptItems = (ScriptItems) target;
                if (position < scriptItems.count()) {
                    return scriptItems.itemAt(position++);
                } else {
                    // The item kind builds its message from the position and "Out of bounds index:
                    // " through ErrorLogger.concat instead.
                    CollectionSupplier.throwNoSuchElement(ErrorLogger.concat(position, "Out of bounds index: "));
                    return null;
                }
        }
    }
}

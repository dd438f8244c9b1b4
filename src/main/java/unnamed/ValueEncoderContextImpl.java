/*
 * Accepts at most one value per instance and forwards it to the writer together with encodedObject
 * and the nullable flag; strings go to addString and booleans to addInt.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderContextImpl implements ValueEncoderContext {
    public final ValueEncoderDelegate writer;
    public EncodedObject encodedObject;
    public boolean hasValue = false;
    public boolean nullable = false;

    public ValueEncoderContextImpl(ValueEncoderDelegate writer) {
        this.writer = writer;
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        if (hasValue) {
            throw new EncoderException("Cannot encode a second value in the ValueEncoderContext");
        }
        // The flag is set before the writer runs, so a second call fails even if this write threw.
        this.hasValue = true;
        ValueEncoderDelegate valueEncoderDelegate = this.writer;
        EncodedObject encodedObject = this.encodedObject;
        boolean z = this.nullable;
        valueEncoderDelegate.addString(encodedObject, str, z);
        return this;
    }

    @Override
    public final ValueEncoderContext addBoolean(boolean value) throws IOException {
        if (hasValue) {
            throw new EncoderException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        ValueEncoderDelegate valueEncoderDelegate = writer;
        EncodedObject encodedObject = this.encodedObject;
        // Booleans are written as ints, so true becomes 1 and false 0.
        int b = value ? 1 : 0;
        valueEncoderDelegate.addInt(encodedObject, b, nullable);
        return this;
    }
}

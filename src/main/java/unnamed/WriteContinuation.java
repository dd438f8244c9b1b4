/*
 * Holds continuation state for c40.b: j stores the result, sets the sign bit of label and calls b
 * again, passing itself. It also declares two FileOutputStream fields.
 */
package unnamed;

import java.io.FileOutputStream;

public final class WriteContinuation extends om {
    public Object result;
    public int label;
    public FileOutputStream outputStream;
    public FileOutputStream fileStream;
    public final c40 owner;

    public WriteContinuation(c40 owner, om continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.b(null, this);
    }
}

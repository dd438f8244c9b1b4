/*
 * A bound reference that reports its receiver's simple class name as its type name and returns
 * itself as its callable; the constructor passes everything to the superclass.
 */
package unnamed;

public final class ReflectiveInvoker extends BoundReference implements CallbackInterface {
    @Override
    public final Object getTypeName() {
        return this.receiver.getClass().getSimpleName();
    }

    @Override
    public final ReflectedCallable getSelf() {
        ClassRef.factory.getClass();
        return this;
    }

    public ReflectiveInvoker(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}

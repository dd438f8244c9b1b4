package unnamed;

public final class hv1 extends ym {
    public static final hv1 i = new hv1();

    @Override
    public final ym d(int i) {
        vo.h(i);
        // A requested limit at or above ep1.d returns this dispatcher itself.
        return i >= ep1.d ? this : super.d(i);
    }

    // Hands the task to the shared scheduler as blocking work
    @Override
    public final void a(wm context, Runnable runnable) {
        as.n.i.b(runnable, true);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}

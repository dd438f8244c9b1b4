/*
 * A BaseDrawable built from a Shape whose isStateful always returns true.
 */
package unnamed;

public final class StatefulDrawable extends BaseDrawable {

    public StatefulDrawable(Shape shape) {
        super(shape);
    }

    @Override
    public final boolean isStateful() {
        return true;

    }
}

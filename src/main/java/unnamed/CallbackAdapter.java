/*
 * Routes ChangeObserver notifications to one target chosen by kind: kind 0 expects a
 * DataChangeHandler and gets handleChange(true), and any other kind expects a ChangeCallback and
 * gets onChange().
 */
package unnamed;

public final class CallbackAdapter extends ChangeObserver {
    public final byte kind;
    public final Object target;

    public CallbackAdapter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((DataChangeHandler) target).handleChange(true);
                break;
            default:
                ((ChangeCallback) target).onChange();
                break;
        }
    }

    @Override
    public final void onRangeChanged(int start, int count) {
        // Start and count never reach the target, so every range change acts as a full change.
        switch (kind) {
            case 0:
                onChanged();
                return;
            default:
                ((ChangeCallback) target).onChange();
                return;
        }
    }
}

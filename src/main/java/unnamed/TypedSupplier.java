/*
 * Supplier whose get runs one of three actions on its target depending on type: report the
 * activity fully drawn, turn a key into its string form, or register a fully-drawn observer on a
 * lifecycle.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class TypedSupplier implements CallbackInterface {
    // Selects which action get() performs on the target.
    public final byte type;
    public final Object target;

    public TypedSupplier(Object obj, byte i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        byte b = this.type;
        Object obj = this.target;
        switch (b) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) obj;
                int i = ComponentActivity.F;
                componentActivity.reportFullyDrawn();
                // Reporting yields null, whereas the other branches return the string or
                // UnitValue.INSTANCE.
                return null;
            case 1:
                return KeyStrings.toStringValue((KeyType) obj);
            default:
                // Any type other than 0 or 1 takes this path, so the target must be a
                // LifecycleHost.
                LifecycleComponent lifecycleComponent = (LifecycleHost) obj;
                lifecycleComponent.getLifecycle().addObserver(new FullyDrawnObserver(lifecycleComponent, (byte) 0));
                return UnitValue.INSTANCE;
        }
    }
}

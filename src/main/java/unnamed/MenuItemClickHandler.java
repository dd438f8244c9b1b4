/*
 * Serves as one click listener with two modes chosen by kind. In mode 0 it invokes a reflected
 * Method on a receiver with the clicked item. In any other mode it wraps the item through a
 * WrappedMenu and forwards it to another listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    // Parameter types of a click handler method looked up by reflection
    public static final Class[] PARAM_TYPES = {MenuItem.class};
    // 0: invoke a method on a receiver, 1: forward a wrapped item to a listener
    public final byte kind;
    public Object handler;
    public Object receiver;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                Object obj = this.receiver;
                Method method = (Method) this.handler;
                try {
                    // A boolean-returning handler decides whether the click counts as consumed,
                    // and any other return type counts as consumed.
                    if (method.getReturnType() == Boolean.TYPE) {
                        return ((Boolean) method.invoke(obj, new Object[]{menuItem})).booleanValue();
                    }
                    method.invoke(obj, new Object[]{menuItem});
                    return true;
                } catch (Exception e) {
                    // The false result is reached only if throwRuntime returns instead of
                    // throwing.
                    ErrorReporter.throwRuntime(e);
                    return false;
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) this.receiver).onMenuItemClick(((WrappedMenu) this.handler).wrapItem(menuItem));
        }
    }

    /**
     * handler and receiver start as null and must be set to a Method and its target before the
     * first click.
     */
    public MenuItemClickHandler() {
        this.kind = 0;
    }

    public MenuItemClickHandler(WrappedMenu wrappedMenu, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.kind = (byte) 1;
        this.handler = wrappedMenu;
        this.receiver = onMenuItemClickListener;
    }
}

/*
 * Searches a view subtree depth-first, descending only into views that are keys of viewListeners.
 * At each such view it inspects the list stored under the unhandled-key-listeners view tag. A view
 * that is not registered, or a null viewListeners, ends that branch with null.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyEventFinder {

    public static final ArrayList pendingListeners = new ArrayList();

    /**
     * Weak keys mark the views the search may descend into; while this is null every call returns
     * null.
     */
    public WeakHashMap viewListeners;

    public SparseArray pendingKeys;

    public WeakReference focusedView;

    /**
     * 在子树中查找第一个未消费按键事件的视图。
     */
    public final View findUnhandledView(final View view) {
        if (this.viewListeners != null && this.viewListeners.containsKey(view)) {

            // 深度优先
            if (view instanceof ViewGroup) {
                final ViewGroup vg = (ViewGroup) view;
                // Children are visited from the highest index down, so a later child's result is
                // returned before an earlier one's.
                for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                    final View child = findUnhandledView(vg.getChildAt(i));
                    if (child != null) {
                        return child;
                    }
                }
            }

            // a registered listener on this view ends the search with the helper's exception
            final ArrayList listeners = (ArrayList) view.getTag(
                    ViewTagIds.tag_unhandled_key_listeners);
            if (listeners != null) {
                // An empty list gives last = -1 and the search falls through to return null.
                final int last = listeners.size() - 1;
                if (last >= 0) {
                    throw CodeHelpers.indexFailure(last, listeners);
                }
            }
        }
        return null;
    }
}

/*
 * Declares visibility control and attaching a view to a parent group.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewContainer {
    void setVisibility(int visibility);

    void attachView(ViewGroup parent, View view);
}

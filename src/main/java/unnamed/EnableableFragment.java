/*
 * Applies the fragment's viewsEnabled flag to each view in a list; an empty list does nothing.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public abstract class EnableableFragment extends androidx.fragment.app.Fragment {

 public boolean viewsEnabled;

 public final void setViewsEnabled(ArrayList<View> views) {
     for(int i = 0; i < views.size(); i++) {
         views.get(i).setEnabled(viewsEnabled);
     }
 }

}

/*
 * Callback contract for an action mode: item clicks and teardown.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {

  boolean onActionItemClicked(final ActionModeHandle mode, final MenuItem item);

  void onDestroyActionMode(final ActionModeHandle mode);
}

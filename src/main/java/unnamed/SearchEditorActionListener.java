/*
 * Listens for editor actions on a text field; any action or key event calls q() on the search view
 * and returns true, marking the event as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final SearchView searchView;

  public SearchEditorActionListener(SearchView searchView) {
    this.searchView = searchView;
  }

  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    this.searchView.q();
    return true;
  }
}

package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder with no constructor; all three fields stay null until a caller assigns them.
 */
public final class ViewHolder {

  /** Holds a layout's root view and two of its text views. */
  public TextView titleView;
  public TextView subtitleView;
  public View rootView;
}

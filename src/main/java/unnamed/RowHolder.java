package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Views of one permission row, looked up on first bind and kept as the row's tag.
 */
public final class RowHolder {
    public View root;
    public TextView title;
    public RadioButton readButton;
    public RadioButton editButton;
    public RadioButton noAccessButton;
}

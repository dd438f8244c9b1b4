/*
 * Plain holder for one row's views, a checkbox, four text views and a radio group, plus an int
 * position.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class WorkingHoursDayRow {
    public int position;
    public CheckBox checkBox;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView actionText;
    public RadioGroup radioGroup;
}

/*
 * Listener for the checkbox of one working-hours day row. Checking the box shows the row's
 * container and copies values into the row from one other checked row; unchecking it only hides
 * the container. Source rows come from the fragment's shared rows list.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;

public final class RowCopyListener implements CompoundButton.OnCheckedChangeListener {

    public final WorkingHoursFragment presenter;
    public final LinearLayout container;
    public final WorkingHoursDayRow holder;

    public RowCopyListener(WorkingHoursFragment presenter, LinearLayout container, WorkingHoursDayRow holder) {
        this.presenter = presenter;
        this.container = container;
        this.holder = holder;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if(isChecked){
            // Fill empty fields of this row from the last other checked row that has a title
            ArrayList rows = presenter.rows;
            // The loop runs backwards and returns on the first match, so a later row wins over an
            // earlier one. The row being edited is never used as its own source.
            for(int i = rows.size() - 1; i >= 0; i--){
                WorkingHoursDayRow current = (WorkingHoursDayRow) rows.get(i);
                if(current != holder && current.checkBox.isChecked() && WorkingHoursFragment.getTimeText(current.titleText) != null){
                    // Each of the four text fields is copied only when both rows have that view
                    // and getTimeText returns null for this row's field, so values already entered
                    // are kept.
                    if(holder.titleText != null && current.titleText != null && WorkingHoursFragment.getTimeText(holder.titleText) == null)
                        holder.titleText.setText(current.titleText.getText());
                    if(holder.subtitleText != null && current.subtitleText != null &&  WorkingHoursFragment.getTimeText(holder.subtitleText) == null)
                        holder.subtitleText.setText(current.subtitleText.getText());
                    if(holder.detailText != null && current.detailText != null &&  WorkingHoursFragment.getTimeText(holder.detailText) == null)
                        holder.detailText.setText(current.detailText.getText());
                    if(holder.actionText != null && current.actionText != null &&  WorkingHoursFragment.getTimeText(holder.actionText) == null)
                        holder.actionText.setText(current.actionText.getText());
                    // A radio selection is copied only when the source has one, and it replaces
                    // any selection this row already has.
                    if(holder.radioGroup != null && current.radioGroup != null) {
                        if(current.radioGroup.getCheckedRadioButtonId() != RadioGroup.NO_ID){
                            holder.radioGroup.check(current.radioGroup.getCheckedRadioButtonId());
                        }
                    }
                    return;
                }
            }
        }
    }
}

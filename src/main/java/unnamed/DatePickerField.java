package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A button that shows a date and opens a date picker when clicked. A start field holds the first
 * moment of its day and an end field the last, so a from/to pair covers both whole days.
 */
public final class DatePickerField implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final Button button;
    public final Activity activity;
    public final boolean isStart;
    public final Calendar calendar = Calendar.getInstance();
    // The same calendar under the names other screens read it by.
    public final Calendar value = calendar;
    public final Calendar date = calendar;

    public DatePickerField(Button button, Activity activity, boolean isStart) {
        this.button = button;
        this.activity = activity;
        this.isStart = isStart;
        setDate(calendar.getTime());
        button.setOnClickListener(this);
    }

    /**
     * Takes the day of the given date and shows it on the button.
     */
    public final void setDate(Date day) {
        calendar.setTime(day);
        if (isStart) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        }
        button.setText(ValueFormatter.DOTTED_DATE.format(calendar.getTime()));
    }

    @Override
    public final void onClick(View view) {
        new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year, month, dayOfMonth);
        setDate(picked.getTime());
    }
}

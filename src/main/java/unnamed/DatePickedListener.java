package unnamed;

import android.widget.DatePicker;

import android.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stores the date picked for the working-hours form and shows it in the date field as
 * dd.MM.yyyy.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final WorkingHoursFragment fragment;

    public DatePickedListener(WorkingHoursFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        fragment.selectedDate = calendar;
        fragment.dateField.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(calendar.getTime()));
    }
}

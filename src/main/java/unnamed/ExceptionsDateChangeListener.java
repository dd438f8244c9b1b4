package unnamed;

import android.widget.CalendarView;

import java.util.GregorianCalendar;

/**
 * Keeps the day picked in the exceptions calendar as the fragment's selectedDate (dd.MM.yyyy).
 */
public final class ExceptionsDateChangeListener implements CalendarView.OnDateChangeListener {
    public final ExceptionsFragment fragment;

    public ExceptionsDateChangeListener(ExceptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        fragment.selectedDate = fragment.dateFormat.format(new GregorianCalendar(year, month, dayOfMonth).getTime());
    }
}

/*
 * Shows a calendar for choosing a date and a list of exception entries. onCreateView inflates the
 * layout, binds the widgets to fields, limits the calendar to the span from now to two months
 * ahead, and sets selectedDate to today. The date listener, the adapter's handler and the add
 * button's handler each receive this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExceptionsFragment extends androidx.fragment.app.Fragment {

    public CalendarView calendarView;
    public Button addExceptionButton;
    public ProgressBar progressBar;
    public TextView noExceptionsText;
    public RecyclerView exceptionsList;

    public final ArrayList exceptionItems = new ArrayList<>();
    public ExceptionsAdapter adapter;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    public String selectedDate;

    /**
     * Does nothing until a view exists, because the widget fields are only set in onCreateView;
     * passing false hides only the progress bar and leaves the list and empty text as they are.
     */
    public final void setLoading(boolean isLoading) {
        if (this.getView() != null) {
            this.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (isLoading) {
                this.noExceptionsText.setVisibility(View.GONE);
                this.exceptionsList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exceptions, container, false);

        this.calendarView = view.findViewById(R.id.calendarView);
        this.addExceptionButton = view.findViewById(R.id.btnAddException);
        this.progressBar = view.findViewById(R.id.progressBarExceptions);
        this.noExceptionsText = view.findViewById(R.id.txtNoExceptions);
        this.exceptionsList = view.findViewById(R.id.recyclerExceptions);

        Calendar calendar = Calendar.getInstance();
        // The minimum is the current moment, so earlier days cannot be picked; adding two months
        // to the same Calendar then gives the maximum.
        this.calendarView.setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.MONTH, 2);
        this.calendarView.setMaxDate(calendar.getTimeInMillis());

        Date today = new Date();
        // Starts with today's date, formatted by dateFormat as day, month and four-digit year
        // separated by dots.
        this.selectedDate = this.dateFormat.format(today);

        this.calendarView.setOnDateChangeListener(new ExceptionsDateChangeListener(this));

        ActivityResultHandler adapterHandler = new ActivityResultHandler(this, (byte) 11);
        this.adapter = new ExceptionsAdapter(this.exceptionItems, adapterHandler);

        this.exceptionsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.exceptionsList.setAdapter(this.adapter);

        this.addExceptionButton.setOnClickListener(new AppClickHandler(this, (byte) 3));

        return view;
    }
}

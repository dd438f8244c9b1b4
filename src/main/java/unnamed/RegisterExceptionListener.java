/*
 * Reads the checked radio button's tag to choose a single (level 1) or split (level 2) exception,
 * fills an OptionSettings from the time fields and refuses empty times. The request comes from the
 * script instance's request factory together with the OIB from UserPreferences. It is turned into
 * a string and queued with SignService under the REGISTER_WORKING_HOURS action. The dialog closes
 * only once queuing returned without an exception.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;

import java.util.Collections;

/**
 * Register button of the exception dialog. Sends one working hours exception for the day picked
 * in the calendar to SignService and closes the dialog. The split type (tag "2") also sends the
 * second pair of times.
 */
public final class RegisterExceptionListener implements View.OnClickListener {
    public final ExceptionsFragment fragment;
    public final RadioGroup typeGroup;
    public final EditText timeFrom;
    public final EditText timeTo;
    public final EditText timeFrom2;
    public final EditText timeTo2;
    public final AlertDialog dialog;

    public RegisterExceptionListener(ExceptionsFragment fragment, RadioGroup typeGroup, EditText timeFrom, EditText timeTo, EditText timeFrom2, EditText timeTo2, AlertDialog dialog) {
        this.fragment = fragment;
        this.typeGroup = typeGroup;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.timeFrom2 = timeFrom2;
        this.timeTo2 = timeTo2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.requireContext();
        // getCheckedRadioButtonId gives -1 when no button is checked. findViewById then returns
        // null, so no selection is treated as a single interval.
        View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
        boolean split = checked != null && "2".equals(checked.getTag());
        // name is the date, value and hint the first interval, summary and detail the second.
        OptionSettings exception = new OptionSettings();
        exception.name = fragment.selectedDate;
        exception.level = (byte) (split ? 2 : 1);
        exception.value = timeFrom.getText().toString();
        exception.hint = timeTo.getText().toString();
        if (split) {
            exception.summary = timeFrom2.getText().toString();
            exception.detail = timeTo2.getText().toString();
        }
        // For a single interval summary and detail are never assigned here, so the split guard
        // keeps their checks from running.
        if (exception.value.isEmpty() || exception.hint.isEmpty()
                || (split && (exception.summary.isEmpty() || exception.detail.isEmpty()))) {
            // Any empty time keeps the dialog open with its typed values, so the user can complete
            // them.
            UiUtils2.makeToast(context, fragment.getString(R.string.working_hours_time_not_set), 0, 2).show();
            return;
        }
        try {
            // The one exception is sent as a one-element list.
            String request = UiUtils2.documentToString(WorkspaceHolder.getScriptInstance().getRequestFactory().buildRegisterWorkingTimeRequest(null, Collections.singletonList(exception), new UserPreferences(context).getOIB()));
            SignService.enqueueWorkingHoursRequest(context, "services.action.REGISTER_WORKING_HOURS", request);
            dialog.dismiss();
        } catch (Exception e) {
            Log.e("Exceptions_Fragment", "Error registering exception", e);
            UiUtils2.makeToast(context, fragment.getString(R.string.working_hours_no_network), 1, 3).show();
        }
    }
}

/*
 * Writes a picked time into a TextView as zero-padded HH:MM in the default locale, so hour 9 and
 * minute 5 become 09:05.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

public final class TimeFormatListener implements TimePickerDialog.OnTimeSetListener {

  public final byte targetKind;

  public final TextView targetView;

  public TimeFormatListener(TextView targetView, byte targetKind) {
    this.targetKind = targetKind;
    this.targetView = targetView;
  }

  @Override
  public final void onTimeSet(TimePicker view, int i, int i2) {
    byte targetKind = this.targetKind;
    TextView targetView = this.targetView;
    switch (targetKind) {
      // Kind 0 casts to EditText first, so the view must be one; other kinds set the text
      // directly.
      case 0:
        ((EditText) targetView).setText(String.format(Locale.getDefault(), "%02d:%02d", i, i2));
        break;
      default:
        targetView.setText(String.format(Locale.getDefault(), "%02d:%02d", i, i2));
        break;
    }
  }
}

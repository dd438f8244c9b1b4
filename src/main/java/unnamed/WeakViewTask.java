/*
 * Runs a deferred action on an EditText or a SwitchCompat held only through a WeakReference, so
 * the pending task does not keep the view reachable. The constructor used sets taskType: 0 for
 * EditText and 1 for SwitchCompat. execute hands the EditText to EditTextRefresher, or calls c on
 * a switch that is still present; run acts only for the switch.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeakViewTask extends ViewTask {
  public final byte taskType;

  public final WeakReference targetRef;

  public WeakViewTask(EditText editText) {
    this.taskType = 0;
    this.targetRef = new WeakReference(editText);
  }

  public WeakViewTask(SwitchCompat switchCompat) {
    this.taskType = 1;
    this.targetRef = new WeakReference(switchCompat);
  }

  @Override
  public void run() {
    switch (this.taskType) {

      case 1:
        SwitchCompat switchCompat = (SwitchCompat) this.targetRef.get();
        // The switch may already have been collected, and then nothing happens.
        if (switchCompat != null) {
          switchCompat.c();
          return;
        }
        return;
      default:
        return;
    }
  }

  @Override
  public final void execute() {
    byte taskType = this.taskType;
    Reference targetRef = this.targetRef;
    switch (taskType) {
      case 0:
        EditText editText = (EditText) targetRef.get();
        EditTextRefresher.refresh(editText, 1);
        return;
      default:
        SwitchCompat switchCompat = (SwitchCompat) targetRef.get();
        if (switchCompat != null) {
          switchCompat.c();
          return;
        }
        return;
    }
  }
}

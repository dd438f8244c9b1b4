package unnamed;

import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.TicketPrintService;

/**
 * A task posted to the main thread; kind picks what it does with target:
 * 12 HTTPService: tells that nothing is sent in demo mode or on an inactive device,
 * 18 WorkingHoursFragment: enables the submit button again,
 * 24 StockDocumentFragment: parks the draft,
 * 27 TicketPrintService: tells that a print template is missing.
 */
public final class FragmentTask implements Runnable {
    public final Object target;
    public final byte kind;

    public FragmentTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                HTTPService service = (HTTPService) target;
                UserPreferences preferences = new UserPreferences(service.context);
                UiUtils2.makeToast(service.context, preferences.isDemoActive() ? R.string.demo_is_active
                        : R.string.device_deactivated, Toast.LENGTH_SHORT, 2).show();
                return;
            }
            case 18:
                ((WorkingHoursFragment) target).submitButton.setEnabled(true);
                return;
            case 24:
                ((StockDocumentFragment) target).persistDraft();
                return;
            case 27: {
                TicketPrintService service = (TicketPrintService) target;
                UiUtils2.makeToast(service.getApplicationContext(), R.string.print_template_load_error,
                        Toast.LENGTH_LONG, 3).show();
                return;
            }
            default:
        }
    }
}

/*
 * Handles the Z report dialog buttons. For the positive button only, it either closes the register
 * first, through the fragment on a writable database and then sends a closed-cash notification, or
 * just shows a printing toast. It then queues a PRINT_Z_REPORT job for the session with
 * TicketPrintService. A failed close returns before printing, and other buttons do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.RegisterReportPreview_Fragment;
import com.garbevo.takuin.app.services.TicketPrintService;

import java.util.ArrayList;

public final class ZReportPrintClickListener implements DialogInterface.OnClickListener {
    public final RegisterReportPreview_Fragment fragment;
    /**
     * When true, the register must close successfully before the report is printed.
     */
    public final boolean closeRegister;
    public final Activity activity;
    public final String sessionId;

    public ZReportPrintClickListener(RegisterReportPreview_Fragment fragment, boolean closeRegister,
                              FragmentActivity activity, String sessionId) {
        this.fragment = fragment;
        this.closeRegister = closeRegister;
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (this.closeRegister) {
                UiUtils2.makeToast(activity, R.string.register_closing, 0, 0).show();
                // try-with-resources closes the helper before the print job is queued.
                try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(activity)) {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // A false result aborts the click, so no notification is sent and nothing is
                    // printed.
                    if (!fragment.closeRegister(db)) {
                        return;
                    }
                    fragment.sendClosedCashNotification(activity, sessionId);
                }
            } else {
                UiUtils2.makeToast(activity, R.string.printing_report, 0, 1).show();
            }

            ArrayList printQueue = TicketPrintService.offerLines;
            Intent intent =
                    new Intent(activity, TicketPrintService.class);
            // The action string and the sessionId extra tell the service which report to print.
            intent.setAction("services.action.PRINT_Z_REPORT");
            intent.putExtra("sessionId", sessionId);
            try {
                // JobIntentService expects one job id per service class; a SecurityException from
                // queueing is swallowed, so the click then ends with no print and no error.
                JobIntentService.enqueueWork(activity,
                        TicketPrintService.class,
                        1000,
                        intent);
            } catch (SecurityException ignored) {
            }
        }
    }
}

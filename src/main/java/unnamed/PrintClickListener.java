package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.garbevo.takuinsharedlib.print.StringPrintTask;

/**
 * Print button of a report preview: sends the rendered report to the print service. Kind 0 comes
 * from the sales reports, any other kind from the stock reports; both print the same way.
 */
public final class PrintClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String content;
    public final byte kind;

    public PrintClickListener(Activity activity, String content, byte kind) {
        this.activity = activity;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WorkspaceHolder.startPrinting(new StringPrintTask(content, "Izvješće"), activity);
        dialog.dismiss();
    }
}

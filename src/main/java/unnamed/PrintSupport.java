package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.DepositModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

/**
 * Printing of receipts that are not fiscal tickets.
 */
public class PrintSupport {

    /**
     * Prints the deposit receipt of a committed sale. The text is the one the deposit preview
     * shows; a template error only shows a toast, so the sale itself is never undone.
     */
    public static void printDepositReceipt(Context context, DepositModel deposit, String rentalReceiptNumber) {
        try {
            String text = Checks.buildPreviewText(context, deposit, rentalReceiptNumber);
            WorkspaceHolder.startPrinting(new StringPrintTask(text, deposit.formattedNumber()), context);
        } catch (TemplateParseException e) {
            UiUtils2.makeToast(context, R.string.ticket_parsing_error, Toast.LENGTH_LONG, 3).show();
            Log.e("PrintSupport", "Error creating deposit receipt", e);
        }
    }
}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.MailRecipientModel;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Confirm buttons of two dialogs. Kind 0 (DeviceManager's register wizard) loads the names
 * available for the serial into its text view and closes the wizard; kind 1 (the receipt
 * preview's mail dialog) mails the shown receipt to the typed address, and keeps the dialog open
 * while the address is not valid.
 */
public final class ChooseNameClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Dialog dialog;
    public final byte kind;

    public ChooseNameClickListener(Object owner, Object first, Object second, Dialog dialog, byte kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // first is the wizard's context, second the serial text view.
                ((DeviceManager) owner).getAvailableDB((Context) first, (AutoCompleteTextView) second);
                dialog.dismiss();
                return;
            default:
                sendReceiptMail((InvoicePreview_Fragment) owner, (EditText) first, (Context) second);
        }
    }

    /**
     * Sends the preview's printed receipt, turned into HTML, to the typed address. A rejected
     * address is shown on the field and nothing is sent.
     */
    public final void sendReceiptMail(InvoicePreview_Fragment fragment, EditText addressField, Context context) {
        String address = addressField.getText().toString().trim();
        try {
            new MailRecipientModel(address, address);
        } catch (FiscalException e) {
            addressField.setError(e.getMessage());
            return;
        }
        try {
            HtmlPrinter htmlPrinter = new HtmlPrinter();
            if (fragment.printedInvoice != null) {
                new ReceiptXmlParser(htmlPrinter, context).parse(htmlPrinter, fragment.printedInvoice);
            }
            MailSender mailSender = new MailSender(context.getString(R.string.SMTP_USERNAME),
                    context.getString(R.string.SMTP_PASSWORD), context.getApplicationContext(), new Creator((byte) 21));
            ArrayList<String> recipients = new ArrayList<>();
            recipients.add(address);
            String subject = MessageFormat.format(context.getString(R.string.receipt_mail_subject),
                    new UserPreferences(context).getOfficeName());
            // sendEmail returns true when the message could not be built.
            if (mailSender.sendEmail(recipients, subject, htmlPrinter.outputStream.toString(), null)) {
                UiUtils2.makeToast(context, R.string.ticket_parsing_error, 1, 3).show();
            }
        } catch (ReceiptException e) {
            UiUtils2.makeToast(context, R.string.ticket_parsing_error, 1, 3).show();
        }
        dialog.dismiss();
    }
}

package unnamed;

import org.w3c.dom.Document;

/**
 * Main-thread task picked by kind. Kind 10 (PartnerDialog) takes a typed foreign city. Kind 13 (InvoiceSignTask) shows the fiscal server's error
 * message from a response that carried no JIR.
 */
public final class PrintRunnable implements Runnable {
    public final Object owner;
    public final Object arg;
    public final byte kind;

    public PrintRunnable(Object owner, Object arg, byte kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                // owner is the partner dialog's foreign-city watcher, arg the typed city text.
                CityItemClickListener.applyTypedCity(((VatTextWatcher) owner).owner, (String) arg);
                return;
            case 13:
                // owner is the sign task, arg the SOAP response document.
                InvoiceSignTask task = (InvoiceSignTask) owner;
                String message = FiskalXmlSigner.getErrorMessage((Document) arg);
                new ErrorToastRunnable(message, task.signService).run();
                return;
            default:
                return;
        }
    }
}

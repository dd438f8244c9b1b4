package unnamed;

import javax.activation.DataSource;

/**
 * One file attached to a mail by MailSender; source supplies its content.
 */
public final class InvoiceAttachment {
    public final DataSource source;

    public InvoiceAttachment(DataSource source) {
        this.source = source;
    }
}

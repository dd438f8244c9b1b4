package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Answers the mail session's login with the credentials of its MailSender.
 */
public final class MailAuthenticator extends Authenticator {
    public final MailSender sender;

    public MailAuthenticator(MailSender sender) {
        this.sender = sender;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(sender.username, sender.password);
    }
}

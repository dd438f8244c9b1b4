/*
 * Builds JavaMail messages and queues each one on a MailSendTask, which sends it in the
 * background. Every send path first calls createSession to get a new SMTP-over-SSL session with
 * authentication. sendEmail assembles an HTML body and adds attachment parts when a list is given,
 * while sendSyncModel parses a message that is already formatted as raw text. Failures while
 * building or parsing go to the Android log and to ErrorLogger.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.garbevo.takuinsharedlib.model.MailSyncModel;
import com.sun.mail.util.MailSSLSocketFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public final class MailSender {
    public final Context context;
    public final Creator callback;
    public final String password;
    public final String username;

    public MailSender(String username, String password, Context context, Creator callback) {
        this.username = username;
        this.password = password;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Fresh Properties are built on each call, and Session.getInstance returns a new Session
     * rather than a shared default one, so nothing is reused between messages.
     */
    public final Session createSession() {
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", "mail.mailer.example");
        // Both ports are 465, so the connection opens through the SSL socket factory class set
        // below; with fallback false, a failed SSL connect is not retried over a plain socket.
        properties.put("mail.smtp.port", "465");
        properties.put("mail.smtp.socketFactory.port", "465");
        properties.setProperty("mail.smtp.ssl.protocols", "TLSv1.2");
        properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        properties.put("mail.smtp.socketFactory.fallback", "false");
        // The client closes the connection after QUIT without waiting for the server's reply.
        properties.setProperty("mail.smtp.quitwait", "false");
        MailSSLSocketFactory mailSSLSocketFactory = null;
        try {
            mailSSLSocketFactory = new MailSSLSocketFactory();
        } catch (GeneralSecurityException e) {
            Log.e("MailSendService", e.getLocalizedMessage(), e);
        }
        properties.put("mail.smtp.ssl.socketFactory", mailSSLSocketFactory);
        return Session.getInstance(properties, new MailAuthenticator(this));
    }

    // Returns true when the message could not be built.
    public final boolean sendEmail(ArrayList<String> arrayList, String str, String str2, ArrayList<InvoiceAttachment> arrayList2) {
        // Delivery runs later inside MailSendTask, so false only means the message was built and
        // queued, not that it was delivered.
        try {
            MimeMessage mimeMessage;
            // Only null selects the plain builder; an empty list still takes the multipart path
            // and gives a multipart that holds just the HTML part.
            if (arrayList2 == null) {
                mimeMessage = buildTextMessage(arrayList, str, str2, createSession());
            } else {
                mimeMessage = buildMultipartMessage(arrayList, str, str2, arrayList2, createSession());
            }
            // The task gets a null id, whereas sendSyncModel passes the model's id.
            new MailSendTask(null, this.callback, this.context).execute(new Message[]{mimeMessage});
            return false;
        } catch (MessagingException | UnsupportedEncodingException e) {
            Log.e("MailSendService", e.getLocalizedMessage(), e);
            ErrorLogger.log("MailSendService", "send", e.getLocalizedMessage(), 6, this.context);
            return true;
        }
    }

    public static MimeMessage buildTextMessage(ArrayList<String> arrayList, String str, String str2, Session session) throws UnsupportedEncodingException, MessagingException {
        MimeMessage mimeMessage = new MimeMessage(session);
        mimeMessage.addHeader("Content-type", "text/HTML; charset=UTF-8");
        mimeMessage.addHeader("format", "flowed");
        mimeMessage.addHeader("Content-Transfer-Encoding", "8bit");
        mimeMessage.setFrom(new InternetAddress("notifications@mailer.example", "Mailer obavijest"));
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String recipient = it.next();
            // Each recipient string serves as both the address and the display name.
            mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient, recipient));
        }
        mimeMessage.setSubject(str, "UTF-8");
        mimeMessage.setContent(str2, "text/html; charset=UTF-8");
        return mimeMessage;
    }

    /**
     * Sets the same headers, sender and recipients as buildTextMessage, but the HTML body becomes
     * the first part, followed by one part per attachment in list order.
     */
    public static MimeMessage buildMultipartMessage(ArrayList<String> arrayList, String str, String str2, List<InvoiceAttachment> list, Session session) throws UnsupportedEncodingException, MessagingException {
        MimeMessage mimeMessage = new MimeMessage(session);
        mimeMessage.addHeader("Content-type", "text/HTML; charset=UTF-8");
        mimeMessage.addHeader("format", "flowed");
        mimeMessage.addHeader("Content-Transfer-Encoding", "8bit");
        mimeMessage.setFrom(new InternetAddress("notifications@mailer.example", "Mailer obavijest"));
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String recipient = it.next();
            mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient, recipient));
        }
        mimeMessage.setSubject(str, "UTF-8");
        MimeMultipart mimeMultipart = new MimeMultipart();
        MimeBodyPart mimeBodyPart = new MimeBodyPart();
        mimeBodyPart.setContent(str2, "text/html; charset=UTF-8");
        mimeMultipart.addBodyPart(mimeBodyPart);
        for (InvoiceAttachment invoiceAttachment : list) {
            MimeBodyPart mimeBodyPart2 = new MimeBodyPart();
            mimeBodyPart2.setDataHandler(new DataHandler(invoiceAttachment.source));
            // Every attachment gets this name, so two attachments arrive as two parts both named
            // invoice.pdf.
            mimeBodyPart2.setFileName("invoice.pdf");
            mimeMultipart.addBodyPart(mimeBodyPart2);
        }
        mimeMessage.setContent(mimeMultipart);
        return mimeMessage;
    }

    public final void sendSyncModel(MailSyncModel mailSyncModel) {
        try {
            // The stored text is raw MIME, turned into bytes with the platform default charset and
            // parsed by the MimeMessage constructor instead of being built field by field.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mailSyncModel.getMessage().getBytes());
            try {
                MimeMessage mimeMessage = new MimeMessage(createSession(), byteArrayInputStream);
                new MailSendTask(mailSyncModel.getId(), this.callback, this.context).execute(new Message[]{mimeMessage});
                // The constructor has already read the whole stream, so closing it after queuing
                // does not change what is sent.
                byteArrayInputStream.close();
            } catch (Throwable th) {
                try {
                    byteArrayInputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (IOException | MessagingException e) {
            // Failures are only logged; the method returns normally, so callers get no sign that
            // nothing was queued.
            Log.e("MailSendService", e.getLocalizedMessage(), e);
            ErrorLogger.log("MailSendService", "send", e.getLocalizedMessage(), 6, this.context);
        }
    }
}

/*
 * Sends one javax.mail Message on a background thread and then updates a local mail pool on the UI
 * thread. doInBackground records any MessagingException in a field, and onPostExecute reads that
 * field after the send. For a mail already stored in the pool, a successful send deletes it. For a
 * new mail, a failed send serializes the message and inserts it into the pool. The Context is held
 * weakly, so it can be null by the time the pool or the logger receive it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garbevo.takuinsharedlib.sqlite.MailSyncSqlite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;

public final class MailSendTask extends AsyncTask {
    public MessagingException error = null;
    public Message message;
    public final Creator database;
    public final WeakReference contextRef;
    // Key of a mail already stored in the pool, or null for a new mail
    public final String storedMailKey;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    public MailSendTask(String storedMailKey, Creator db, Context context) {
        this.storedMailKey = storedMailKey;
        this.database = db;
        this.contextRef = new WeakReference(context);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Only the first element of the parameters is sent.
        this.message = ((Message[]) objArr)[0];
        try {
            Transport.send(this.message);
        } catch (MessagingException e) {
            // Stored rather than thrown, so onPostExecute can choose what to do with the pool.
            this.error = e;
            Log.e("MailSendService", e.getLocalizedMessage(), e);
            // The same failure goes both to the platform log and to Logger4.
            Logger4.w("SendMailTask", "doInBackground", e.getLocalizedMessage(), 6, (Context) this.contextRef.get());
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        MessagingException messagingException = this.error;
        WeakReference weakReference = this.contextRef;
        // A pooled mail whose send fails is not deleted and stays in the pool. A new mail that is
        // sent needs no database work.
        if (this.storedMailKey != null) {
            // A pooled mail that went out is removed from the pool
            if (messagingException == null) {
                new MailSyncSqlite(this.database, (Context) weakReference.get()).delete(this.storedMailKey);
            }
        } else if (messagingException != null) {
            // A new mail that failed is saved to the pool
            Message message = this.message;
            try {
                String subject;
                String rawMail;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    subject = message.getSubject();
                    message.writeTo(byteArrayOutputStream);
                    // toString decodes the bytes with the platform default charset.
                    rawMail = byteArrayOutputStream.toString();
                    new MailSyncSqlite(this.database, (Context) weakReference.get()).insert(subject, rawMail);
                } finally {
                    // Closing a ByteArrayOutputStream has no effect, so the text read above stays
                    // valid.
                    byteArrayOutputStream.close();
                }
            } catch (IOException | MessagingException e) {
                Log.e("MailSendService", e.getLocalizedMessage(), e);
                Logger4.w("MailSendService", "saveMailToPool", e.getLocalizedMessage(), 6, (Context) weakReference.get());
            }
        }
    }
}

package unnamed;

import android.content.Context;

/**
 * Script spool thread for one session upload: upload() sends the stored sync scripts, and the
 * session task runs after it (see UploadListenerAdapter).
 */
public class SessionUploader extends ScriptSpoolThread {
    public final SessionUploadTask uploadTask;

    public SessionUploader(Context context, SessionUploadTask uploadTask) {
        super(context, (byte) 1);
        this.uploadTask = uploadTask;
    }

    /** Sends the stored sync scripts of the context. */
    public void upload() {
        sendScripts();
    }
}

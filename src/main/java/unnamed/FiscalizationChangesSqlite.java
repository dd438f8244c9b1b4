package unnamed;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.UserPreferences;

/**
 * Kind 9 holds the outcome of the sales screen's database probe: value is the failure, null when
 * the database opened. Kind 23 runs after the server's app version is stored and offers the
 * update on the sales screen in value when a user is already logged in.
 */
public final class FiscalizationChangesSqlite implements Runnable {
    public final Object value;
    public final byte kind;

    public FiscalizationChangesSqlite(Object value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    /** Kind 18 writes the bytes of an HTML receipt to output, an OutputStream. */
    public Object output;

    public FiscalizationChangesSqlite(byte kind) {
        this(null, kind);
    }

    public final void write(byte[] bytes) {
        try {
            ((java.io.OutputStream) output).write(bytes);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Message of the throwable for a detail line; empty when it has none. */
    public static String describe(Throwable t) {
        String message = t.getMessage();
        return message == null ? "" : message;
    }

    @Override
    public final void run() {
        if (kind == 23) {
            SalesActivity activity = (SalesActivity) value;
            if (!activity.isFinishing() && WorkspaceHolder.getScriptInstance().user != null) {
                activity.checkAppVersion(new UserPreferences(activity));
            }
        }
    }
}

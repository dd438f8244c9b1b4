/*
 * Runs one of two jobs inside a unit of work's transaction, picked by tag. Tag 5 has each form
 * callback of an EditActivity save into the unit of work's database and stops with a
 * PersistenceException at the first one that reports failure. Any other tag finds the session of a
 * SessionTarget and resets the upload state of that session and of the rows tied to its receipts
 * in several tables. A missing session ends in Exceptions.throwIllegalStateMessage. Every
 * throwable leaves execute as it was thrown, without wrapping, so the unit of work sees the
 * original failure.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.interfaces.DBFormCallback;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import java.util.ArrayList;

/**
 * Database work run inside a unit of work's transaction, chosen by {@code tag}: 5 saves the forms
 * of an EditActivity, any other tag marks a session and its receipts for upload again.
 */
public final class DatabaseTransaction implements UnitOfWork.Transaction {
    public final byte tag;
    public final Object first;
    public final Object second;

    /**
     * Tag 5: first is the EditActivity, second its SqliteUnitOfWork. Other tags: first is the
     * SessionTarget, second the SqliteUnitOfWork.
     */
    public DatabaseTransaction(Object x, Object y, byte tag) {
        this.tag = tag;
        this.first = x;
        this.second = y;
    }

    @Override
    public final void execute() {
        try {
            byte tag = this.tag;
            Object second = this.second;
            Object first = this.first;
            switch (tag) {
                case 5:
                    EditActivity activity = (EditActivity) first;
                    SqliteUnitOfWork data = (SqliteUnitOfWork) second;
                    int defaultMode = EditActivity.DEFAULT_MODE;
                    for (DBFormCallback callback : (ArrayList<DBFormCallback>) activity.callbacks) {
                        // Callbacks that are not fragments always save; fragment callbacks save
                        // only while added to their activity.
                        if (!(callback instanceof androidx.fragment.app.Fragment) || ((androidx.fragment.app.Fragment) callback).isAdded()) {
                            // The first false stops the loop, so later callbacks are not asked to
                            // save.
                            if (!callback.onSave(data.database)) {
                                throw new PersistenceException("Save failed.");
                            }
                        }
                    }
                    break;
                default:
                    SessionTarget target = (SessionTarget) first;
                    SQLiteDatabase db = ((SqliteUnitOfWork) second).database;
                    SessionSqlite sessions = new SessionSqlite(db);
                    String sessionId = target.sessionId;
                    SessionModel session = sessions.get(sessionId);
                    if (session != null) {
                        sessions.resetUpload("_id = ?", new String[]{session.getId()});
                        // The same receipt id list is matched below against different columns: _id
                        // for rows keyed by the receipt id, and stockdocument, receipt or ticket
                        // for rows that point to a receipt.
                        ArrayList<String> receiptIds = new TableSqlite(db, (byte) 4).getReceiptIdsBySession(session.getId());
                        // A session without receipts only has its own row reset.
                        if (!receiptIds.isEmpty()) {
                            new TableSqlite(db, (byte) 4).resetUpload("_id = ?", receiptIds);
                            new TableSqlite(db, (byte) 5).resetUpload("_id = ?", receiptIds);
                            new StockDiarySqlite(db).resetUpload("stockdocument = ?", receiptIds);
                            new TableSqlite(db, (byte) 10).resetUpload("_id = ?", receiptIds);
                            new PaymentSqlite(db).resetUpload("receipt = ?", receiptIds);
                            new TableSqlite(db, (byte) 9).resetUpload("ticket = ?", receiptIds);
                            new TableSqlite(db, (byte) 7).resetUpload("receipt = ?", receiptIds);
                        }
                    } else {
                        Exceptions.throwIllegalStateMessage(ErrorLogger.concat("no session ", sessionId));
                    }
                    break;
            }
        } catch (Throwable th) {
            // Checked exceptions, such as a failure thrown by a form's save, pass through although
            // execute declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast to T is erased and so never checked, which throws th itself; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) th;
    }
}

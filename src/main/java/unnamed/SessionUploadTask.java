/*
 * Runnable that runs one step of an upload session, chosen by taskType. Type 0 prepares the
 * session in a database transaction, then arms a retry timer and starts an upload worker. Type 1
 * retries if the target is not busy, or postpones the retry by two minutes when
 * ContextHelper.shouldDefer is true. Type 2 counts the session's rows that are still not uploaded
 * and shows the outcome; any other type calls retry directly. All steps share the SessionTarget's
 * context, session id, handler and retry runnable, and the type 0 and 2 steps end the session in
 * UploadSessions on failure or completion.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;

import java.util.Arrays;

public final class SessionUploadTask implements Runnable {
    public final byte taskType;
    public final SessionTarget owner;

    public SessionUploadTask(SessionTarget target, byte taskType) {
        this.taskType = taskType;
        this.owner = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                SessionTarget target = owner;
                Context context = target.context;
                // Stays false when anything throws, so an exception is handled the same way as an
                // unsuccessful commit.
                boolean committed = false;
                try {
                    final boolean commit;
                    try(final TakuinDatabaseHandler takuinDatabaseHandler = new TakuinDatabaseHandler(context)) {
                        final SqliteUnitOfWork sqliteUnitOfWork = new SqliteUnitOfWork(takuinDatabaseHandler);
                        // DatabaseTransaction 27 runs inside the unit of work's transaction; only a true
                        // result from commit counts as success.
                        sqliteUnitOfWork.startTransaction(new DatabaseTransaction(target, sqliteUnitOfWork, (byte) 27));
                        commit = sqliteUnitOfWork.commit();
                    }
                    committed = commit;
                } catch(final Exception e) {
                    Logger4.log("takuin.SessionUpload", "resetUploadFlags", e.getMessage(), 6, context);
                    Log.e("UPLOAD", "resetUploadFlags", e);
                }
                // On failure, the session is ended in UploadSessions and a failure status is
                // shown; on success, the retry runnable is posted to run 120000 ms, that is two
                // minutes, later.
                if(!committed) {
                    UploadSessions.finish(target.sessionId);
                    target.showStatus(R.string.upload_start_failed, 3, 1);
                } else {
                    target.handler.postDelayed(target.retryRunnable, 120_000L);
                    if(!ContextHelper.shouldDefer()) {
                        // The worker runs a new task of type 3, which reaches the default case
                        // below and calls retry.
                        final WorkerThread worker = new WorkerThread(new Creator((byte) 21), context, new SessionUploadTask(target, (byte) 3));
                        worker.start();
                    }
                }
                break;
            case 1:
                target = owner;
                // Nothing happens while busy is set, so a retry is not started on top of an
                // attempt already running.
                if(!target.busy.get()) {
                    if(ContextHelper.shouldDefer()) {
                        target.handler.postDelayed(target.retryRunnable, 120_000L);
                    } else {
                        target.retry();
                    }
                }
                break;
            case 2:
                target = owner;
                context = target.context;
                final String sessionId = target.sessionId;
                int unsentRows = 0;
                try {
                    try(final TakuinDatabaseHandler takuinDatabaseHandler2 = new TakuinDatabaseHandler(context)) {
                        final SQLiteDatabase readableDatabase = takuinDatabaseHandler2.getReadableDatabase();
                        // With a null session id no query runs, unsentRows stays 0, and the
                        // finished status is shown.
                        if(sessionId != null) {
                            // every placeholder of the query is bound to the session id
                            final String[] args = new String[8];
                            Arrays.fill(args, sessionId);
                            // The query adds up the unsent rows (uploaded < 1) of the session
                            // itself and of receipts, stock documents, stock diary entries,
                            // tickets, payments, ticket lines and tax lines linked to its
                            // receipts; its eight placeholders match the eight-element args array.
                            try(final Cursor cursor = readableDatabase.rawQuery("select (select count(*) from session where _id = ? and uploaded < 1) + (select count(*) from receipts where session = ? and uploaded < 1) + (select count(*) from stockdocuments where uploaded < 1      " +
                                    "and _id in (select _id from receipts where session = ?)) + (select count(*) from stockdiary where uploaded < 1      " +
                                    "and stockdocument in (select _id from receipts where session = ?)) + (select count(*) from tickets where uploaded < 1      " +
                                    "and _id in (select _id from receipts where session = ?)) + (select count(*) from payments where uploaded < 1      " +
                                    "and receipt in (select _id from receipts where session = ?)) + (select count(*) from ticketlines where uploaded < 1      " +
                                    "and ticket in (select _id from receipts where session = ?)) + (select count(*) from taxlines where uploaded < 1      " +
                                    "and receipt in (select _id from receipts where session = ?))", args)) {
                                // An empty result leaves unsentRows at 0.
                                if(cursor.moveToFirst()) {
                                    unsentRows = cursor.getInt(0);
                                }
                            }
                        }
                    }
                } catch(Exception e1) {
                    Logger4.log("takuin.SessionUpload", "readAndShowOutcome", e1.getMessage(), 6, context);
                    Log.e("UPLOAD", "readAndShowOutcome", e1);
                    target.showStatus(R.string.upload_result_unknown, 2, 1);
                    return;
                } finally {
                    // Runs on both paths, so the session is ended in UploadSessions even after the
                    // early return in the catch block.
                    UploadSessions.finish(sessionId);
                }
                if(unsentRows == 0) {
                    target.showStatus(R.string.upload_finished, 0, 1);
                } else {
                    Log.i("UPLOAD", "session " + sessionId + " still has " + unsentRows + " unsent rows");
                    target.showStatus(R.string.upload_incomplete, 3, 1);
                }
                break;
            default:
                // Handles type 3, as created in case 0, and any other unlisted type.
                target = owner;
                target.retry();
        }
    }
}

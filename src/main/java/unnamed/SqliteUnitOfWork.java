/*
 * Runs a caller-supplied Transaction inside one SQLite transaction on a writable database from a
 * DatabaseHandler, and records failure in successful and errorMessage instead of throwing. Callers
 * call startTransaction and then commit. commit marks the transaction successful if it is still
 * open, ends it through rollbackTransaction and closes the database. buildErrorReport formats an
 * exception together with the numbered queryLog entries for the warnings sent to Logger4.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;

import java.util.ArrayList;

public final class SqliteUnitOfWork implements UnitOfWork {
    public final Context context;
    public final SQLiteDatabase database;
    public String errorMessage;
    public final ArrayList<String> queryLog = new ArrayList<String>();
    public boolean successful;

    public SqliteUnitOfWork(DatabaseHandler handler) {
        this.database = handler.getWritableDatabase();
        this.successful = true;
        this.context = handler.getContext();
        this.errorMessage = null;
        Log.d("SQL_DEBUG", "SQL query logging enabled for transaction");
    }

    @Override
    public UnitOfWork startTransaction(Transaction transaction) {
        // Allows up to three beginTransaction attempts with a 200 ms sleep between them, so a held
        // write lock is waited on for about 400 ms before the unit is marked as failed.
        int maxAttempts = 3;
        int attempt = 1;
        while (true) {
            try {
                this.database.beginTransaction();
                break;
            } catch (SQLiteDatabaseLockedException e) {
                if (attempt >= maxAttempts) {
                    String busyMessage = "Database busy (SQLITE_BUSY) after " + attempt + " attempts";
                    this.successful = false;
                    this.errorMessage = busyMessage;
                    Logger4.w("takuin.SqliteUnitOfWork", "startTransaction()", "SQLITE_BUSY — write lock held by another connection; gave up after " + attempt + " attempts", 5, this.context);
                    return this;
                }
                try {
                    Thread.sleep(200);
                    attempt++;
                }catch (InterruptedException ie) {
                    // Restores the interrupt flag that sleep cleared so callers can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    this.successful = false;
                    this.errorMessage = "Interrupted while waiting for database lock";
                    return this;
                }
            }
        }

        try {
            transaction.execute();
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back what execute wrote, and leaves no
            // open transaction for commit to mark as successful.
            this.database.endTransaction();
            this.successful = false;
            this.errorMessage = e.getMessage();
            Logger4.w("takuin.SqliteUnitOfWork", "startTransaction()", buildErrorReport(e, this.queryLog), 6, this.context);
        }

        return this;
    }

    @Override
    public boolean commit() {
        try {
            // The inTransaction check skips marking when startTransaction never began the
            // transaction or already ended it, so a failed unit returns false without committing.
            if (this.database.inTransaction()) {
                this.database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.e("UnitOfWork - commit()", String.valueOf(e.getMessage()));
            this.successful = false;
            this.errorMessage = e.getMessage();
        } finally {
            // These run whether marking succeeded or threw. endTransaction commits only if
            // setTransactionSuccessful was called, and the database is closed afterwards.
            rollbackTransaction();
            closeDatabase();
        }
        return this.successful;
    }

    public void rollbackTransaction() {
        try {
            if (this.database.inTransaction()) {
                this.database.endTransaction();
            }
        } catch (Exception e) {
            this.successful = false;
            // Some exceptions carry no message, so toString is used to keep errorMessage non-null.
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            this.errorMessage = message;
            Logger4.w("takuin.SqliteUnitOfWork", "commit()", buildErrorReport(e, this.queryLog), 6, this.context);
        }
    }

    public void closeDatabase() {
        try {
            this.database.close();
        } catch (Exception e) {
            Log.w("UnitOfWork - commit()", "Cannot close database", e);
        }
    }

    /**
     * With two logged queries the report numbers them 1. and 2. and adds a marker line before the
     * stack trace; with none it notes that no queries were logged.
     */
    public static String buildErrorReport(Exception e, ArrayList<String> queryLog) {
        StringBuilder errorReport = new StringBuilder();
        errorReport.append(e.getMessage());
        errorReport.append("\n\nSQL Transaction History:");

        if (!queryLog.isEmpty()) {
            errorReport.append("\n");
            for (int i = 0; i < queryLog.size(); i++) {
                errorReport.append(String.format("%d. %s\n", i + 1, queryLog.get(i)));
            }
            errorReport.append("\n^^^ Last query before exception ^^^\n");
        } else {
            errorReport.append(" (No SQL queries logged)\n");
        }

        errorReport.append("\nStack Trace:\n");
        errorReport.append(Log.getStackTraceString(e));

        return errorReport.toString();
    }
}

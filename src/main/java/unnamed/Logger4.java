package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

/**
 * Logging to logcat, SQL asset scripts, the date format of the database columns, the counters of
 * the *_seq tables and the report mail dialog.
 */
public final class Logger4 {

    private Logger4() {
    }

    /**
     * Writes "method: message" to logcat under tag with the given Log priority. The context is
     * not needed for that and may be null.
     */
    public static void log(String tag, String method, String message, int priority, Context context) {
        Log.println(priority, tag, method + ": " + message);
    }

    /** Like the message form, with the exception's stack trace as the message. */
    public static void log(String tag, String method, Throwable e, int priority, Context context) {
        // getStackTraceString gives "" for an UnknownHostException, so then only its text is kept.
        String trace = Log.getStackTraceString(e);
        log(tag, method, trace.isEmpty() ? String.valueOf(e) : trace, priority, context);
    }

    public static void logMessage(String tag, String method, String message, int priority, Context context) {
        log(tag, method, message, priority, context);
    }

    public static void logError(String tag, String method, String message, int priority, Context context) {
        log(tag, method, message, priority, context);
    }

    public static void logError(String tag, String method, Throwable e, int priority, Context context) {
        log(tag, method, e, priority, context);
    }

    public static void w(String tag, String method, String message, int priority, Context context) {
        log(tag, method, message, priority, context);
    }

    public static void logStackTrace(String tag, String method, String message, int priority, Context context) {
        log(tag, method, message, priority, context);
    }

    public static void report(String tag, String method, Throwable e, int priority, Context context) {
        log(tag, method, e, priority, context);
    }

    public static void reportException(String tag, String method, Throwable e, int priority, Context context) {
        log(tag, method, e, priority, context);
    }

    public static void logException(String tag, String method, Throwable e, int priority, Context context) {
        log(tag, method, e, priority, context);
    }

    /**
     * Runs every statement of a UTF-8 SQL file from the assets, in file order and without a
     * transaction of its own. The first failing statement throws, and the ones before it stay
     * applied unless the caller's transaction rolls them back.
     */
    public static void execSqlFile(SQLiteDatabase db, AssetManager assets, String fileName) throws IOException {
        String script;
        try (InputStream in = assets.open(fileName)) {
            script = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        for (String statement : splitSql(script)) {
            db.execSQL(statement);
        }
    }

    /**
     * Splits a script at semicolons outside quotes and comments. Comments are dropped. Inside
     * CREATE TRIGGER only the semicolon after END ends the statement.
     */
    static List<String> splitSql(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int n = script.length();
        int i = 0;
        while (i < n) {
            char c = script.charAt(i);
            if (c == '-' && i + 1 < n && script.charAt(i + 1) == '-') {
                // line comment
                while (i < n && script.charAt(i) != '\n') i++;
                continue;
            }
            if (c == '/' && i + 1 < n && script.charAt(i + 1) == '*') {
                int end = script.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
                current.append(' ');
                continue;
            }
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                // quoted text or name, a doubled quote stays inside it
                char close = c == '[' ? ']' : c;
                int j = i + 1;
                while (j < n) {
                    if (script.charAt(j) == close) {
                        if (close != ']' && j + 1 < n && script.charAt(j + 1) == close) {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                j = Math.min(j + 1, n);
                current.append(script, i, j);
                i = j;
                continue;
            }
            if (c == ';' && !(isTrigger(current) && !endsWithEnd(current))) {
                addStatement(statements, current);
                current.setLength(0);
                i++;
                continue;
            }
            current.append(c);
            i++;
        }
        addStatement(statements, current);
        return statements;
    }

    private static void addStatement(List<String> statements, StringBuilder statement) {
        String sql = statement.toString().trim();
        if (!sql.isEmpty()) {
            statements.add(sql);
        }
    }

    private static boolean isTrigger(CharSequence statement) {
        return statement.toString().trim().toUpperCase(Locale.ROOT)
                .matches("(?s)CREATE\\s+(TEMP\\s+|TEMPORARY\\s+)?TRIGGER\\b.*");
    }

    private static boolean endsWithEnd(CharSequence statement) {
        String sql = statement.toString().trim().toUpperCase(Locale.ROOT);
        if (!sql.matches("(?s).*\\bEND")) {
            return false;
        }
        // The END must close BEGIN, not a CASE expression; quoted text and names are not counted.
        String words = sql.replaceAll("'[^']*'|\"[^\"]*\"|`[^`]*`|\\[[^\\]]*\\]", " ");
        return countWord(words, "END") >= countWord(words, "BEGIN") + countWord(words, "CASE");
    }

    private static int countWord(String sql, String word) {
        return sql.split("\\b" + word + "\\b", -1).length - 1;
    }

    /**
     * Formats a date as the database stores it, "yyyy-MM-dd HH:mm:ss", the form Timestamp.valueOf
     * reads back. Null stays null.
     */
    public static String formatDate(Date date) {
        return date == null ? null : ValueFormatter.ISO_DATE_TIME.format(date);
    }

    public static String formatTimestamp(Timestamp timestamp) {
        return formatDate(timestamp);
    }

    /**
     * The next number of a sequence table (ticket_seq, deposit_seq). Its "sequence" column holds
     * the last number used, so this is that plus one, or 1 while the table is empty. Nothing is
     * stored; incrementSequence does that once the number is used.
     */
    public static int nextSequence(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT MAX(sequence) FROM " + table, null)) {
            return (cursor.moveToFirst() ? cursor.getInt(0) : 0) + 1;
        }
    }

    public static int readSequence(SQLiteDatabase db, String table) {
        return nextSequence(db, table);
    }

    public static int getSequence(SQLiteDatabase db, String table) {
        return nextSequence(db, table);
    }

    /**
     * Counts one number as used: adds one to the stored sequence, or stores 1 when the table has
     * no row yet.
     */
    public static void incrementSequence(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                db.execSQL("UPDATE " + table + " SET sequence = COALESCE(sequence, 0) + 1");
                return;
            }
        }
        db.execSQL("INSERT INTO " + table + " (sequence) VALUES (?)", new Object[]{1});
    }

    /**
     * Deleted users for deleteDeviceData.php: one object with "_id" per user, as the other
     * tables send them. An entry is a PersonModel or the id itself.
     */
    public static JsonArray toJsonString(List<?> users) {
        JsonArray array = new JsonArray();
        for (Object user : users) {
            JsonObject item = new JsonObject();
            item.addProperty("_id", user instanceof PersonModel ? ((PersonModel) user).getId() : String.valueOf(user));
            array.add(item);
        }
        return array;
    }

    /**
     * Asks for a mail address and mails the report: the print script content is rendered to
     * HTML, as the closed cash notice is, and sent with subject as the subject.
     */
    public static void showDialog(Activity activity, String content, String subject) {
        EditText address = new EditText(activity);
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        address.setSingleLine(true);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(StringResources.email_address)
                .setView(address)
                .setPositiveButton(StringResources.mail_send, null)
                .setNegativeButton(StringResources.cancel, null)
                .create();
        dialog.show();
        // Set after show, so a wrong address keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String mail = address.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                address.setError(activity.getString(StringResources.invalid_value));
                return;
            }
            dialog.dismiss();
            sendReport(activity, mail, content, subject);
        });
    }

    private static void sendReport(Activity activity, String mail, String content, String subject) {
        try {
            HtmlPrinter htmlPrinter = new HtmlPrinter();
            new ReceiptXmlParser(htmlPrinter, activity).parse(htmlPrinter, content);
            MailSender mailSender = new MailSender(activity.getString(R.string.SMTP_USERNAME),
                    activity.getString(R.string.SMTP_PASSWORD), activity.getApplicationContext(),
                    new Creator((byte) 21));
            ArrayList<String> recipients = new ArrayList<>();
            recipients.add(mail);
            // sendEmail returns true when the message could not be built.
            if (mailSender.sendEmail(recipients, subject, htmlPrinter.outputStream.toString(), null)) {
                Toast.makeText(activity, StringResources.mail_sending_error, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            log("Logger4", "sendReport", e, Log.ERROR, activity);
            Toast.makeText(activity, StringResources.mail_sending_error, Toast.LENGTH_LONG).show();
        }
    }
}

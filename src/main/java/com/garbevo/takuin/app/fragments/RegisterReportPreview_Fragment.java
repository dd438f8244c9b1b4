/*
 * Shows a cash-register session report on screen and lets the user move between sessions by start
 * date. From the options menu the user can print or mail a closed session's report, request an X
 * or Z report, upload a session, and, through the Z-report dialog, close the register. The report
 * is drawn from the stored "print_z_report" template by filling script variables from the session
 * and its report query, then parsing the result into the canvas. Shared state ties the methods
 * together: openSessionId is the open session, currentSessionId is the previewed one, and
 * printableReport holds the text last generated for it. Menu visibility depends on whether those
 * two ids differ, and the fields are set in onCreateView, onResume and closeRegister.
 */
package com.garbevo.takuin.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.MailRecipientModel;
import com.garbevo.takuin.app.model.ReportDbModel;
import com.garbevo.takuin.app.services.TicketPrintService;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ValueFormatter;
import unnamed.UiContext;
import unnamed.ReportQueries;
import unnamed.PrintTemplateException;
import unnamed.ConnectionProgressHandler;
import unnamed.CityColumns;
import unnamed.MailSender;
import unnamed.ColorFilterHelper;
import unnamed.ZReportPrintClickListener;
import unnamed.ReceiptXmlParser;
import unnamed.ErrorLogger;
import unnamed.Creator;
import unnamed.ReceiptException;
import unnamed.UiUtils2;
import unnamed.SessionUploadTask;
import unnamed.SessionTarget;
import unnamed.StringUtils;
import unnamed.HtmlPrinter;
import unnamed.TableSqlite;
import unnamed.LinearPreviewer;
import unnamed.WorkspaceHolder;
import unnamed.UploadSessions;
import unnamed.Logger4;
import unnamed.CurrencyFormats;

public class RegisterReportPreview_Fragment extends Fragment {

    /**
     * Container the parsed report is drawn into. It must be assigned before generateReport runs,
     * and generateReport empties it before each new render.
     */
    public LinearLayout reportCanvas;
    public MenuItem reportNrItem;
    public MenuItem xReportItem;
    public MenuItem zReportItem;
    public MenuItem reportPrevItem;
    public MenuItem reportNextItem;
    public MenuItem printReportItem;
    public MenuItem mailSendItem;
    /**
     * Trimmed template output for the previewed session. It is empty when the template is missing,
     * no session is previewed, or generation failed, and in those cases printReport queues
     * nothing.
     */
    public String printableReport;
    /**
     * Content of the "print_z_report" resource, or "" when it is absent or could not be read. An
     * empty template makes generateReport return "" without drawing anything.
     */
    public String reportTemplate;
    public String deviceName;
    public String officeName;
    /**
     * Id of the session that is currently open, or null if none was found. It is loaded in
     * onCreateView and replaced by the new session in closeRegister.
     */
    public String openSessionId;
    /**
     * Id of the session being previewed. It starts as the open session or the value restored from
     * saved state, and the previous and next actions move it by start date.
     */
    public String currentSessionId;
    /**
     * Refreshed from the current role in onResume. When false, the X, Z, previous and next actions
     * stay disabled, and updateZReportState leaves the Z item alone.
     */
    public boolean hasEditPermission;
    
    /**
     * Greys out the icons of disabled items and clears that filter when an item is enabled again.
     */
    public final ColorFilterHelper iconHelper = new ColorFilterHelper();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Look up the menu items
        reportNrItem = menu.findItem(com.garbevo.takuin.app.R.id.report_nr);
        // Starts with a blank title. generateReport writes the session sequence into it only when
        // this item already exists at generation time.
        reportNrItem.setTitle("");
        xReportItem = menu.findItem(com.garbevo.takuin.app.R.id.xReport);
        zReportItem = menu.findItem(com.garbevo.takuin.app.R.id.zReport);
        reportPrevItem = menu.findItem(com.garbevo.takuin.app.R.id.report_prew);
        reportNextItem = menu.findItem(com.garbevo.takuin.app.R.id.report_next);
        printReportItem = menu.findItem(com.garbevo.takuin.app.R.id.printReport);
        // Print and mail are shown, and the Z-report hidden, only while a closed session is
        // previewed, which can be the case when the previewed session was restored.
        boolean closedPreviewed = currentSessionId != null && !currentSessionId.equals(openSessionId);
        // For example, with openSessionId "A" and currentSessionId "B" (restored after rotation),
        // print and mail are shown and the Z item is hidden. With both ids "A", the opposite
        // holds.
        printReportItem.setVisible(closedPreviewed);
        mailSendItem = menu.findItem(com.garbevo.takuin.app.R.id.mail_send);
        mailSendItem.setVisible(closedPreviewed);
        zReportItem.setVisible(!closedPreviewed);
        if (closedPreviewed) {
            disableItem(xReportItem);
        }

        // Print and mail are not touched here, so a user without edit rights can still print or
        // mail a closed session's report.
        if (!hasEditPermission) {
            disableItem(xReportItem);
            disableItem(zReportItem);
            disableItem(reportPrevItem);
            disableItem(reportNextItem);
        }

        // try-with-resources closes the helper once the Z item state has been set from the
        // sessions table.
        try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(requireContext())) {
            SQLiteDatabase db = handler.getReadableDatabase();
            updateZReportState(db);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = requireActivity();

        // menu actions only apply while a session is being previewed
        if (currentSessionId != null) {
            // Passed to the Z-report listener so it knows whether the session being closed is the
            // one shown.
            boolean currentIsOpenSession = currentSessionId.equals(openSessionId);

            switch (item.getItemId()) {
                case com.garbevo.takuin.app.R.id.xReport:
                    UiUtils2.makeToast(activity, com.garbevo.takuin.app.R.string.print_partial_report, 0, 1).show();
                    Intent intent = new Intent(activity, TicketPrintService.class);
                    intent.setAction("services.action.PRINT_X_REPORT");
                    try {
                        // The X report is produced by TicketPrintService under job id 1000. If
                        // starting the work throws a SecurityException, the toast above has
                        // already been shown and nothing else happens.
                        JobIntentService.enqueueWork(activity, TicketPrintService.class, 1000, intent);
                    } catch (SecurityException e) {
                        // the print service could not be started, nothing to do
                    }
                    break;

                case com.garbevo.takuin.app.R.id.zReport:
                    // ask confirmation
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The same listener handles both the confirm and the cancel button, and
                    // receives this fragment plus the previewed session id.
                    DialogInterface.OnClickListener dialogClickListener = new ZReportPrintClickListener(this, currentIsOpenSession, activity, currentSessionId);
                    builder.setTitle(com.garbevo.takuin.app.R.string.close_cash_title).setIcon(com.garbevo.takuin.app.R.drawable.ui_questionmark).setMessage(com.garbevo.takuin.app.R.string.ask_confirmation_message).setPositiveButton(com.garbevo.takuin.app.R.string.yes, dialogClickListener)
                            .setNegativeButton(com.garbevo.takuin.app.R.string.cancel, dialogClickListener).show();
                    break;

                case com.garbevo.takuin.app.R.id.report_prew:
                    // Previous session is found by start date. If the current session is missing,
                    // has no start date, or is the earliest, the method returns false and leaves
                    // the preview and menu unchanged. For sessions started at t1 < t2 < t3 with t3
                    // previewed, one tap shows t2, the next shows t1, and a third returns false.
                    try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(activity)) {
                        SQLiteDatabase db = handler.getReadableDatabase();
                        SessionSqlite sessionSqlite = new SessionSqlite(db);

                        // get previous session id
                        SessionModel current = sessionSqlite.get(currentSessionId);
                        String nextCurrent = null;
                        if (current != null && current.getDateStart() != null) {
                            SessionModel previousSession = sessionSqlite.getPreviousByDate(current.getDateStart());
                            nextCurrent = previousSession != null ? previousSession.getId() : null;
                        }
                        if (Objects.isNull(nextCurrent)) {
                            return false;
                        }

                        // set current preview pointer so it points to previous
                        currentSessionId = nextCurrent;

                        // a previous session is closed, so disable the X-report
                        disableItem(xReportItem);

                        // show the print and mail items, hide the Z-report
                        printReportItem.setVisible(true);
                        // Any session before another one counts as closed here, so the controls
                        // switch to the closed-session layout.
                        zReportItem.setVisible(false);
                        mailSendItem.setVisible(true);

                        // generate closed session report
                        printableReport = generateReport(db,currentSessionId);
                    }
                    break;

                case com.garbevo.takuin.app.R.id.report_next:
                    // move the preview to the next session
                    try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(activity)) {
                        // Mirrors the previous-session step using getNextByDate. If no later
                        // session exists, it returns false and the preview stays where it is.
                        SQLiteDatabase db = handler.getReadableDatabase();
                        SessionSqlite sessionSqlite = new SessionSqlite(db);

                        // get next session id
                        SessionModel current = sessionSqlite.get(currentSessionId);
                        String nextCurrent = null;
                        if (current != null && current.getDateStart() != null) {
                            // A current session without a start date leaves nextCurrent null,
                            // which ends the action below.
                            SessionModel nextSession = sessionSqlite.getNextByDate(current.getDateStart());
                            nextCurrent = nextSession != null ? nextSession.getId() : null;
                        }
                        if (Objects.isNull(nextCurrent)) {
                            return false;
                        }

                        // set current preview pointer so it points to next
                        currentSessionId = nextCurrent;

                        // if the next session is the open one, enable the X-report
                        if (currentSessionId.equals(openSessionId)) {
                            xReportItem.setEnabled(true);
                            iconHelper.clearColorFilter(xReportItem.getIcon());

                            // hide the print and mail items, show the Z-report
                            printReportItem.setVisible(false);
                            zReportItem.setVisible(true);
                            mailSendItem.setVisible(false);
                            // check if z-report print button can be activated
                            updateZReportState(db);
                        } else {
                            // Any other later session is still closed, so it keeps the
                            // closed-session layout.
                            disableItem(xReportItem);

                            // show the print and mail items, hide the Z-report
                            printReportItem.setVisible(true);
                            zReportItem.setVisible(false);
                            mailSendItem.setVisible(true);
                        }

                        // preview the selected session
                        printableReport = generateReport(db, currentSessionId);
                    }
                    break;

                case com.garbevo.takuin.app.R.id.printReport:
                    // print the previewed report
                    if (!printableReport.isEmpty()) {
                        // Queues the exact text that is currently on screen, so what gets printed
                        // matches the preview.
                        TicketPrintService.enqueuePrintReport(activity, printableReport);
                    }
                    break;

                case com.garbevo.takuin.app.R.id.mail_send:
                    // send session data and mail a notification
                    try (SQLiteOpenHelper handler = new TakuinDatabaseHandler(activity)) {
                        SQLiteDatabase db = handler.getReadableDatabase();
                        SessionSqlite sessionSqlite = new SessionSqlite(db);

                        // Copied so that the upload and the notification both use the same session
                        // even if the preview pointer moves later.
                        String id = currentSessionId;

                        SessionModel session = sessionSqlite.get(id);

                        // The upload is started before the mail. If sendSessionData or the session
                        // lookup throws (for example, a null session), the mail is skipped and the
                        // error is logged below at level 6.
                        new HTTPService(activity, new ConnectionProgressHandler(new UiContext(activity)))
                                .sendSessionData(session.getId());

                        // send email with notification
                        sendClosedCashNotification(activity, id);
                    } catch(Exception e) {
                        Logger4.log("takuin.RegisterReportPreview_Fragment", "onOptionsItemSelected - mail_send", e.getMessage(), 6, activity);
                        Log.e("MAIL_SEND", "onOptionsItemSelected - mail_send", e);
                    }
                    break;

                case com.garbevo.takuin.app.R.id.upload:
                    // upload session data to the server
                    SessionTarget target = new SessionTarget(activity, currentSessionId);

                    // SessionTarget carries the session id and context used below. A null id ends
                    // the action with false.
                    if (Objects.isNull(target.sessionId)) {
                        return false;
                    }

                    UserPreferences preferences = new UserPreferences(target.context);
                    boolean isAllowed = preferences.shouldSyncToServer();

                    if (!isAllowed) {
                        // When syncing is not allowed, the message distinguishes an active demo
                        // from a deactivated device.
                        int msgId = preferences.isDemoActive() ? com.garbevo.takuin.app.R.string.uploading_error : com.garbevo.takuin.app.R.string.device_deactivated;
                        target.showMessage(msgId, 2, 1);
                        return false;
                    }

                    String sessionId = target.sessionId;

                    // register the upload so the same session is not uploaded twice at once
                    boolean added;
                    // Locking on the class makes the check-and-add atomic across threads. add
                    // returns false when the same id is already registered, so a second tap shows
                    // the "already running" message, returns true and starts no second thread.
                    synchronized (UploadSessions.class) {
                        added = UploadSessions.activeUploads.add(sessionId);
                    }

                    if (!added) {
                        target.showMessage(com.garbevo.takuin.app.R.string.upload_already_running, 1, 1);
                        return true;
                    }

                    target.showMessage(com.garbevo.takuin.app.R.string.upload_started, 1, 0);
                    // The upload runs on its own thread, named after the session id, so the UI
                    // thread is not blocked.
                    Thread t = new Thread(new SessionUploadTask(target, (byte) 0),
                            "session-upload-" + target.sessionId);
                    t.start();
                    return true;
            }
        }
        // Reached for unhandled items and whenever no session is previewed, which returns false so
        // the normal menu handling continues.
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        // The invoice preview layout is reused. Its canvas view receives the rendered report.
        View rootView = inflater.inflate(com.garbevo.takuin.app.R.layout.fragment_invoice_preview, container, false);
        reportCanvas = rootView.findViewById(com.garbevo.takuin.app.R.id.canvas);

        FragmentActivity activity = requireActivity();

        // Open the database for reading
        try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(activity)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            UserPreferences prefs = new UserPreferences(activity);

            // Device number and office name are cached here because generateReport passes them to
            // the template on every render.
            deviceName = prefs.getDeviceNumber();
            officeName = prefs.getOfficeName();

            // Load the open session from the database.
            SessionModel openSession = new SessionSqlite(db).getLastOpen();
            // When no session is open, openSessionId is null and the open-session checks elsewhere
            // never match.
            openSessionId = openSession != null ? openSession.getId() : null;

            try {
                // read the report template. If it is missing, reportTemplate is an empty string.
                ResourceModel report = new ResourceSqlite(db).get("print_z_report");
                // A missing template produces a toast and an empty template, which turns every
                // later generateReport call into a no-op that returns "".
                if (report != null) {
                    reportTemplate = report.getContent();
                } else {
                    StringUtils.styleToast(Toast.makeText(activity, com.garbevo.takuin.app.R.string.error_print_z_template, Toast.LENGTH_LONG)).show();
                    reportTemplate = "";
                }
            } catch (Exception e) {
                // A read failure is treated the same as a missing template.
                Log.e("REGISTERREPORTFRAGMENT", "onCreateView(): " + e.getMessage(), e);
                reportTemplate = "";
            } finally {
                // if just created, get current session (which is currently open session)
                if (savedInstanceState != null && savedInstanceState.getString("currentSessionId") != null) {
                    // Runs in finally, so the preview pointer is set even when loading the
                    // template failed. A saved id takes precedence, which keeps a previewed closed
                    // session across recreation. Otherwise the preview falls back to the open
                    // session.
                    currentSessionId = savedInstanceState.getString("currentSessionId");
                } else {
                    currentSessionId = openSessionId;
                }

                // Preview the current session (either closed session if switched to closed session
                // or current open session)
                printableReport = generateReport(db, currentSessionId);
            }
        } catch (Exception e){
            // Catches failures such as opening the database. The inflated view is still returned,
            // possibly with an empty canvas.
            ErrorLogger.logException(e, new StringBuilder("onCreateView(): "), "REGISTERREPORTFRAGMENT");
        }

        return rootView;
    }

    /**
     * Paired with setEnabled(true) plus clearColorFilter wherever an item is enabled again.
     */
    public final void disableItem(MenuItem menuItem) {
        menuItem.setEnabled(false);
        iconHelper.applyColorFilter(menuItem.getIcon());
    }

    @Override
    public final void onResume() {
        // The role comes from the shared script workspace, and edit permission is checked against
        // the register report activity's class name.
        RoleModel role = (RoleModel) WorkspaceHolder.getScriptInstance().currentRole;
        hasEditPermission = RoleModel.hasEditPermission(role, "com.garbevo.takuin.app.activities.RegisterReportActivity");
        super.onResume();
    }

    public final void updateZReportState(SQLiteDatabase db) {
        // Without permission this does nothing, so the Z item keeps the disabled state set during
        // menu creation. It dereferences zReportItem, so it needs the menu to exist.
        if (hasEditPermission) {
            SessionSqlite sessionSqlite = new SessionSqlite(db);

            // The Z item can only be used when at least one session row exists.
            if (sessionSqlite.isEmpty()) {
                disableItem(zReportItem);
            } else {
                zReportItem.setEnabled(true);
                iconHelper.clearColorFilter(zReportItem.getIcon());
            }
        }
    }

    public final String generateReport(SQLiteDatabase db, String sessionId) {
        Activity activity = requireActivity();

        // The print format is built before the early return, so it is created even when nothing
        // will be rendered.
        InvoicePrintFormatModel format = new InvoicePrintFormatModel(db, new UserPreferences(activity).isDemoActive());

        // Returns "" without clearing the canvas, so whatever was drawn before stays visible.
        if (reportTemplate.isEmpty() || sessionId == null) {
            return "";
        }

        SessionSqlite sessionSqlite = new SessionSqlite(db);

        try {
            ReportDbModel report;
            SessionModel session;

            // The open session is read through the open-session query and the current-session
            // report. Any other id is loaded by id.
            if (sessionId.equals(openSessionId)) {
                session = sessionSqlite.getOpenSession();
                report = new ReportQueries(db).loadCurrentSessionReport();
            } else {
                session = sessionSqlite.get(sessionId);
                report = new ReportQueries(db).loadSessionReportById(sessionId);
            }

            // The cash minimum from preferences is stored on the report before the template reads
            // it.
            report.setCashMinimum(new UserPreferences(activity).getCashMinimum());
            // Each put below defines a variable name the template can refer to. Renaming one
            // breaks templates that use it.
            ScriptEngine engine = new ScriptEngine();
            engine.put("header", format.header());
            engine.put("report", report);
            engine.put("deviceName", deviceName);
            engine.put("officeName", officeName);

            // A missing start date becomes "", and endDate stays "" until the session is closed,
            // so an open session shows no end time.
            if (session.getDateStart() != null) {
                engine.put("startDate", ValueFormatter.DOTTED_DATE_TIME.format(session.getDateStart()));
            } else {
                engine.put("startDate", "");
            }
            
            if (session.isClosed()) {
                engine.put("endDate", ValueFormatter.DOTTED_DATE_TIME.format(session.getDateEnd()));
            } else {
                engine.put("endDate", "");
            }

            // The total is handed to the template already formatted with the currency amount
            // format, while the receipt count is passed as returned.
            engine.put("total", CurrencyFormats.amount.format(report.getTotal()));
            engine.put("receiptsCount", report.getTaxReceiptsCount());

            // Clearing first stops successive previews from stacking up in the canvas.
            if (reportCanvas.getChildCount() > 0) {
                reportCanvas.removeAllViews();
            }

            LinearPreviewer previewer = new LinearPreviewer(activity.getLayoutInflater(), reportCanvas);
            // The template is evaluated, trimmed, drawn into the canvas, and returned. The same
            // string later becomes printableReport.
            String processedReportContent = engine.eval(reportTemplate).trim();
            new ReceiptXmlParser(previewer, activity).parse(previewer, processedReportContent);

            // Null until the menu has been created. In that case the number title stays as it was.
            if (reportNrItem != null) {
                reportNrItem.setTitle(String.valueOf(session.getSequence()));
            }

            return processedReportContent;
        } catch (Exception e) {
            // Any failure, including a session id that no longer resolves to a row, shows a
            // parsing-error toast. The canvas may already have been cleared or partly drawn by
            // then.
            UiUtils2.makeToast(activity, com.garbevo.takuin.app.R.string.report_parsing_error, 1, 3).show();
            Log.e("REGISTERREPORTFRAGMENT", "printReport", e);
        }

        // Only reached after the catch, so callers always get a non-null string.
        return "";
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved for a null id, and recreation then falls back to the open session.
        if (currentSessionId != null) {
            outState.putString("currentSessionId", currentSessionId);
        }
    }

    /**
     * Generates and sends an email notification to all registered closed cash notification recipients.
     * This method executes the following steps:
     * 1. Retrieves the report and session data from the database
     * 2. Converts the report into HTML format for email
     * 3. Generates a formatted email subject line
     * 4. Sends the email with the HTML report content to all registered recipients
     * @param context The context used for database access and email configuration
     * @param sessionId The session ID for which the report should be generated and sent
     */
    public final void sendClosedCashNotification(Context context, String sessionId) {
        try (SQLiteOpenHelper majstor = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase db = majstor.getReadableDatabase();

            // Retrieve user preferences and populate the appropriate data.
            UserPreferences prefs = new UserPreferences(context);
            // With no recipients the method does nothing further: no report is loaded and no mail
            // is sent.
            List<MailRecipientModel> recipients = prefs.getClosedCashNotificationRecipients(db);

            if (!recipients.isEmpty()) {
                ReportQueries reportQueries = new ReportQueries(db);

                ReportDbModel data = reportQueries.loadSessionReportById(sessionId);
                SessionModel session = new SessionSqlite(db).get(sessionId);

                data.setCashMinimum(prefs.getCashMinimum());
                // Unlike generateReport, this path builds the report through createPrintTask and
                // reads device and office names from preferences instead of the cached fields.
                InvoicePrintFormatModel format = new InvoicePrintFormatModel(db, prefs.isDemoActive());
                StringPrintTask task = CityColumns.createPrintTask(reportTemplate, data, session, format, prefs.getDeviceNumber(), prefs.getOfficeName());

                // A null task means no mail is sent and no message is shown.
                if (task != null) {
                    // generate report in HTML format
                    HtmlPrinter htmlPrinter = new HtmlPrinter();
                    ReceiptXmlParser parser = new ReceiptXmlParser(htmlPrinter, context);
                    // With null content the HTML printer is never fed, so the mail body is
                    // whatever the empty printer outputs.
                    if (task.content != null) {
                        parser.parse(htmlPrinter, task.content);
                    }

                    // SMTP credentials are read from string resources, and the application context
                    // is passed on.
                    MailSender mailSender = new MailSender(context.getString(com.garbevo.takuin.app.R.string.SMTP_USERNAME),
                            context.getString(com.garbevo.takuin.app.R.string.SMTP_PASSWORD), context.getApplicationContext(), new Creator((byte) 21));

                    // Only the address of each recipient model is passed to the mail sender.
                    ArrayList<String> recipientsList = new ArrayList<>();
                    for (MailRecipientModel recipient : recipients) {
                        recipientsList.add(recipient.getMailAddress());
                    }
                    
                    // The subject resource's placeholders {0}, {1} and {2} receive the office
                    // name, device number and session sequence, in that order.
                    String subject = MessageFormat.format(
                            context.getString(com.garbevo.takuin.app.R.string.closed_cash_subject),
                            prefs.getOfficeName(),
                            prefs.getDeviceNumber(),
                            session.getSequence()
                    );
                    // The HTML written by the parser is read back as the mail body.
                    String bodyHtml = htmlPrinter.outputStream.toString();

                    // send mail notification
                    boolean failed = mailSender.sendEmail(recipientsList, subject, bodyHtml, null);
                    // A true return from sendEmail is treated as failure and shown as a
                    // parsing-error toast.
                    if (failed) {
                        UiUtils2.makeToast(context, context.getString(com.garbevo.takuin.app.R.string.ticket_parsing_error), 1, 3).show();
                    }
                }
            }
        } catch (PrintTemplateException | ReceiptException e) {
            // Only template and receipt exceptions are handled here. Other exceptions reach the
            // caller, where mail_send logs them.
            UiUtils2.makeToast(context, com.garbevo.takuin.app.R.string.ticket_parsing_error, 1, 3).show();
            Log.e("takuin", "Ticket parsing error", e);
        }
    }

    /**
     * Returns true when the open session was closed and a new one opened. Preview, menu and upload
     * follow in that order.
     */
    public final boolean closeRegister(SQLiteDatabase db) {
        FragmentActivity activity = requireActivity();

        // Any exception is logged and returns false. Steps already done, such as closing the old
        // session or inserting the new one, are not undone.
        try {
            SessionSqlite sessionSqlite = new SessionSqlite(db);

            SessionModel openSession = sessionSqlite.getOpenSession();
            // If close reports failure, an error toast is shown, no new session is inserted and
            // the preview is untouched.
            if (!sessionSqlite.close(openSession)) {
                // the session could not be closed for whatever reason, display an error
                UiUtils2.makeToast(activity, com.garbevo.takuin.app.R.string.error_closing_session, Toast.LENGTH_LONG, 2).show();
                return false;
            }

            // open a new session
            SessionModel session = sessionSqlite.insert();

            // Display a "cash closed" toast
            StringUtils.styleToast(Toast.makeText(activity, com.garbevo.takuin.app.R.string.cash_closed, Toast.LENGTH_SHORT)).show();

            // Both pointers move to the newly inserted session, so the preview, the previous/next
            // navigation and the Z state now refer to it.
            openSessionId = session.getId();
            currentSessionId = openSessionId;

            // preview the new session
            printableReport = generateReport(db, currentSessionId);

            // check and update Z-report button state
            updateZReportState(db);

            // upload the session data
            sessionSqlite.resetUpload("_id = ?", new String[]{openSession.getId()});
            // The closed session is reset for upload, then both the closed and the new session are
            // posted in one request. The listener receives the same two-id selection.
            String[] sessionIds = {openSession.getId(), session.getId()};
            TakuinUploadListener uploadListener = new TakuinUploadListener(
                    "session", "_id = ? OR _id = ?", sessionIds);
            new HTTPService(activity).postDataToServer(null, "uploadSession.php",
                    sessionSqlite.getJsonObject(sessionIds), uploadListener);

            // if some receipts does not have jir code issued, display a warning message
            TableSqlite tableSqlite = new TableSqlite(db, (byte) 4);
            // When receipts are still missing the fiscal code, a long custom toast is shown. The
            // register is closed either way.
            if (tableSqlite.hasReceiptsWithoutJir()) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(com.garbevo.takuin.app.R.layout.alert_unsigned,
                        (ViewGroup) activity.findViewById(com.garbevo.takuin.app.R.id.alert_layout));
                // The toast is built on the application context, with a custom layout and the
                // system toast frame as its background.
                Toast genericToast = new Toast(activity.getApplicationContext());
                layout.setBackgroundResource(android.R.drawable.toast_frame);
                genericToast.setView(layout);
                genericToast.setDuration(Toast.LENGTH_LONG);
                genericToast.show();
            }
            return true;
        } catch (Exception e) {
            Logger4.log("takuin.RegisterReportPreview_Fragment", "closeRegister", e.getMessage(), 6, activity);
            // The failure is logged here as well as through Logger4 above.
            Log.e("ZATVARANJE KASE", "closeRegister", e);
            return false;
        }
    }
}

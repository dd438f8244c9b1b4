/*
 * Turns print and save requests into background work for a receipt app: static helpers pack an
 * action and extras into an Intent and enqueue it, and onHandleWork opens the database, dispatches
 * on the action and builds ticket, X/Z report, stock, order or plain-text print jobs from
 * templates stored as resources. Each job is handed to the shared WorkspaceHolder script instance
 * to print. Ticket work also records the rendered receipt in a receipt log and uploads it through
 * HTTPService. The static offerLines list is shared state that printOrder reads when order work
 * runs, and sendOffer builds, optionally encrypts and uploads an offer outside the queue.
 */
package com.garbevo.takuin.app.services;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.SafeJobIntentService;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ReceiptLogUploadListener;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.OfferModel;
import com.garbevo.takuin.app.model.ReceiptLogModel;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.ReportDbModel;
import com.garbevo.takuin.app.model.StockValuationReport;
import com.garbevo.takuin.app.model.TicketInfo;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.PaymentModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.model.SessionModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.services.NotifyService;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CityColumns;
import unnamed.Broadcaster;
import unnamed.FragmentTask;
import com.google.gson.JsonObject;
import unnamed.KeyLoader;
import unnamed.Logger4;
import unnamed.ObjectUtils;
import unnamed.OfferPrintBuilder;
import unnamed.Preconditions;
import unnamed.ProductSqlite;
import unnamed.ReceiptLookup;
import unnamed.ReportQueries;
import unnamed.AesEncryptor;
import unnamed.StockDiarySqlite;
import unnamed.TableSqlite;
import unnamed.TemplateParseException;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.WorkspaceHolder;

public class TicketPrintService extends SafeJobIntentService {
    private static final String ACTION_PRINT_REPORT = "services.action.PRINT_REPORT";
    private static final String ACTION_PRINT_TICKET = "services.action.PRINT_TICKET";
    private static final String ACTION_PRINT_STOCK_STATUS = "services.action.PRINT_STOCK_STATUS";
    private static final String ACTION_PRINT_X_REPORT = "services.action.PRINT_X_REPORT";
    private static final String ACTION_PRINT_Z_REPORT = "services.action.PRINT_Z_REPORT";
    private static final String ACTION_PRINT_ORDER = "services.action.PRINT_ORDER";
    private static final String ACTION_SAVE_TICKET = "services.action.SAVE_TICKET";

    /**
     * Read by printOrder when ACTION_PRINT_ORDER work runs, so whatever this static list holds at
     * that moment is what OfferModel prints; nothing in this class assigns it.
     */
    public static ArrayList offerLines;

    /**
     * Queues a ready-made report string that onHandleWork prints unchanged under a fixed label; no
     * template is loaded for this action.
     */
    public static void enqueuePrintReport(Context context, String report) {
        Intent intent = new Intent(context, TicketPrintService.class);
        intent.putExtra("report", report);
        intent.setAction(ACTION_PRINT_REPORT);
        try {
            // All enqueue helpers use job ID 1000 for this service, keeping to the
            // JobIntentService rule that work for one service shares one ID. A SecurityException
            // here is caught and dropped, so the caller gets no sign the work was not queued.
            TicketPrintService.enqueueWork(context, TicketPrintService.class, 1000, intent);
        } catch (SecurityException e) {
        }
    }

    /**
     * The receipt number is the key that onHandleWork uses to find both the receipt and ticket
     * rows; jir travels as the "response" extra and may be null for a reprint.
     */
    public static void enqueuePrintTicket(Context context, String receiptNumber, String jir) {
        Intent intent = new Intent(context, TicketPrintService.class);
        intent.setAction(ACTION_PRINT_TICKET);
        intent.putExtra("receipt", receiptNumber);
        intent.putExtra("response", jir);
        try {
            TicketPrintService.enqueueWork(context, TicketPrintService.class, 1000, intent);
        } catch (SecurityException e) {
        }
    }

    /**
     * Builds the offer JSON from the given ticket lines, posts it to uploadOffer.php and returns
     * the generated offer _id, or null when no operator is set or the JSON cannot be built.
     */
    public static String sendOffer(final SalesActivity context, ArrayList arrayList) {
        // The operator check must come first because buildOfferJson casts paint to PersonModel and
        // reads its name and id.
        if (WorkspaceHolder.getScriptInstance().paint == null) {
            UiUtils2.makeToast(context, context.getString(R.string.offer_no_operator), Toast.LENGTH_LONG, 2).show();
            return null;
        }

        try {
            JSONObject json = buildOfferJson(context, arrayList);

            HTTPService service = new HTTPService(context);
            service.postDataToServer(null, "uploadOffer.php", (JsonObject) ObjectUtils.parseJson(json.toString()), null);

            // Returns the same _id that buildOfferJson put into the head entry and into the inner
            // items object, so the caller can match the upload later.
            return json.getJSONArray("head").getJSONObject(0).getString("_id");
        } catch (JSONException e) {
            Logger4.logException("takuin.TicketPrintService", "sendOffer()", e, Log.ERROR, context);
        }
        return null;
    }

    /**
     * Saving differs from printing in onHandleWork: the ticket is rendered and logged but never
     * sent to the printer.
     */
    public static void enqueueSaveTicket(Context context, String receiptNumber) {
        Intent intent = new Intent(context, TicketPrintService.class);
        intent.setAction(ACTION_SAVE_TICKET);
        intent.putExtra("receipt", receiptNumber);
        try {
            TicketPrintService.enqueueWork(context, TicketPrintService.class, 1000, intent);
        } catch (SecurityException e) {
        }
    }

    /**
     * Produces {"head":[{_id, username, user_id, date, data}]}, where data is the string form of
     * {"items":[...], "_id"} or, when encryption succeeds, of an envelope wrapping it. For two
     * lines, items holds two objects with product_id, product_name, amount and price taken from
     * each TicketLineModel.
     */
    public static JSONObject buildOfferJson(SalesActivity context, ArrayList arrayList) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("_id", UUID.randomUUID().toString());
        jSONObject2.put("username", ((PersonModel) WorkspaceHolder.getScriptInstance().paint).getName());
        jSONObject2.put("user_id", ((PersonModel) WorkspaceHolder.getScriptInstance().paint).getId());
        jSONObject2.put("date", ValueFormatter.ISO_DATE_TIME.format(new Date()));
        jSONArray.put(jSONObject2);
        // jSONObject3 is the head entry just added, so later puts on it, including "data", land
        // inside the array that is finally returned.
        JSONObject jSONObject3 = jSONArray.getJSONObject(0);
        JSONObject jSONObject4 = new JSONObject();
        JSONArray jSONArray2 = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("product_id", ((TicketLineModel) arrayList.get(i)).getId());
            jSONObject5.put("product_name", ((TicketLineModel) arrayList.get(i)).getProductName());
            jSONObject5.put("amount", ((TicketLineModel) arrayList.get(i)).getCount());
            jSONObject5.put("price", ((TicketLineModel) arrayList.get(i)).getUnitPrice());
            jSONArray2.put(jSONObject5);
        }
        jSONObject4.put("items", jSONArray2);
        // Copies the head _id into the items object so the decrypted payload carries the same
        // identifier as its envelope.
        jSONObject4.put("_id", jSONObject3.getString("_id"));
        UserPreferences userPreferences = new UserPreferences(context);
        String jSONObject6 = jSONObject4.toString();

        JSONObject encryptedJson = new JSONObject();

        // encryption
        try {
            // Any exception from loading the key through the RSA step below jumps to the catch,
            // leaving jSONObject6 as the plain items JSON.
            PublicKey publicKey = KeyLoader.loadPublicKey(userPreferences.publicKeyFile());
            AesEncryptor aesUtil = new AesEncryptor();
            if (jSONObject6 == null) {
                throw new IllegalArgumentException("Data to encrypt cannot be null");
            }
            // AesEncryptor takes its input through the primary field and, after encrypt(), exposes
            // the ciphertext string in secondary and the SecretKeySpec in tertiary; the casts
            // below depend on those field types.
            aesUtil.primary = jSONObject6;
            aesUtil.encrypt();

            SecretKeySpec secretKey = ((SecretKeySpec) aesUtil.tertiary);
            String encrypted = (String) aesUtil.secondary;
            byte[] rawKey = secretKey.getEncoded();
            String key = Base64.encodeToString(rawKey, Base64.DEFAULT);

            // The session key bytes are wrapped with the loaded public key using RSA-OAEP with
            // SHA-256, so only the holder of the matching private key can recover the AES key.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // encrypts the session key
            // returns encrypted session key
            String aesKey = Base64.encodeToString(cipher.doFinal(rawKey), Base64.DEFAULT);

            encryptedJson.put("encrypted", encrypted);
            encryptedJson.put("key", aesKey);
            encryptedJson.put("crc", key);

            // Only reached when every step succeeded; from here data holds the envelope string
            // rather than the items JSON.
            jSONObject6 = encryptedJson.toString();
        } catch (Exception e) {
            Log.d("CRYPTO", "No public key - data sent unencrypted", e);
        }
        // data is stored as a string, so the receiver must parse it a second time whichever form
        // it took.
        jSONObject3.put("data", jSONObject6);
        jSONObject.put("head", jSONArray);
        return jSONObject;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i("TicketPrintService", " - onCreate.");
    }

    @Override
    public final void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        final UserPreferences settings = new UserPreferences(this);
        try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(this)) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            ReportQueries queries = new ReportQueries(db);
            // Built once from the open database and demo flag and shared by the report branches;
            // printOrder builds its own instead.
            InvoicePrintFormatModel model = new InvoicePrintFormatModel(db, settings.isDemoActive());
            if (ACTION_PRINT_TICKET.equals(action) || ACTION_SAVE_TICKET.equals(action)) {
                String zk = intent.getStringExtra("receipt");
                TicketInfo ticketInfo = null;
                // TicketInfo is made only when both the receipt (TableSqlite mode 4) and the
                // ticket (mode 10) exist for the same receipt number; if either is missing the
                // toast below is shown and nothing is printed or saved.
                ReceiptModel receipt = new TableSqlite(db, (byte) 4).getReceipt(zk);
                if (receipt != null) {
                    TicketModel ticket = new TableSqlite(db, (byte) 10).getTicket(zk);
                    if (ticket != null) {
                        PaymentSqlite paymentSqlite = new PaymentSqlite(db);
                        PaymentModel payment = paymentSqlite.getByReceipt(receipt.getId());
                        ticketInfo = new TicketInfo(this, receipt, ticket, payment);
                    }
                }

                if (ticketInfo != null) {
                    // An absent template yields an empty string from loadTemplate, and rendering
                    // still goes ahead with it.
                    String template = loadTemplate(db, "print_ticket");

                    if (ACTION_PRINT_TICKET.equals(action)) {
                        String jir = intent.getStringExtra("response");
                        // With fiscalization on, printTicket may reuse a stored copy. With it off,
                        // the ticket is rendered and logged with a null jir, and NotifyService is
                        // queued with job ID 1002 instead of printing here.
                        if (!settings.isFiscalizationDisabled()) {
                            this.printTicket(db, template, ticketInfo, jir);
                        } else {
                            StringPrintTask task = this.createPrintTask(template, ticketInfo);
                            if (task != null) {
                                saveReceiptLog(db, ticketInfo, task, null);
                            }

                            Intent intent2 = new Intent(this, NotifyService.class);
                            intent2.setAction("com.garbevo.takuin.intent.action.PRINT_NOTIFY");
                            enqueueWork(this, NotifyService.class, 1002, intent2);
                        }
                    } else {
                        StringPrintTask task = this.createPrintTask(template, ticketInfo);
                        if (task != null) {
                            saveReceiptLog(db, ticketInfo, task, null);
                        }
                    }
                } else {
                    UiUtils2.makeToast(this.getApplicationContext(), R.string.cant_create_ticket_info, Toast.LENGTH_LONG, 2).show();
                }

            } else if (ACTION_PRINT_X_REPORT.equals(action)) {
                // The X report covers the current open session and is printed without a
                // SessionModel, unlike the Z report branch.
                ReportDbModel report = queries.loadCurrentSessionReport();
                report.setCashMinimum(settings.getCashMinimum());

                String template = loadTemplate(db, "print_x_report");
                UserPreferences reportSettings = new UserPreferences(this);
                try {
                    WorkspaceHolder.getScriptInstance().startPrinting(CityColumns.buildReport(
                            template,
                            report,
                            null,
                            model,
                            reportSettings.getDeviceNumber(),
                            reportSettings.getOfficeName()), this.getApplicationContext());
                } catch (TemplateParseException e) {
                    UiUtils2.makeToast(
                            this.getApplicationContext(),
                            R.string.ticket_parsing_error, Toast.LENGTH_LONG, 3).show();
                    Log.e("TicketPrintService", "Error creating printing content", e);
                }
            } else if (ACTION_PRINT_Z_REPORT.equals(action)) {
                // A session GUID takes priority. Without one, the numeric sessionNr is used, and
                // its default of -1, or any value of 0 or less, means no report is printed at all.
                // For example sessionNr=3 loads the session by sequence 3 and its report.
                String sessionGuid = intent.getStringExtra("sessionId");
                if (sessionGuid != null) {
                    SessionModel session = new SessionSqlite(db).get(sessionGuid);
                    if (session == null) {
                        // An unknown GUID is only logged; no report is printed for it.
                        android.util.Log.w("TicketPrintService", "Z-report requested for unknown session GUID: " + sessionGuid);
                    } else {
                        ReportDbModel report = queries.loadSessionReportById(sessionGuid);
                        report.setCashMinimum(settings.getCashMinimum());

                        String template = loadTemplate(db, "print_z_report");
                        printZReport(template, report, session, model);
                    }
                } else {
                    int sessionNumber = intent.getIntExtra("sessionNr", -1);
                    if (sessionNumber > 0) {
                        // This path does not check for a null session before building the report,
                        // unlike the GUID path.
                        SessionModel session = new SessionSqlite(db).getBySequence(sessionNumber);
                        ReportDbModel report = queries.loadSessionReport(sessionNumber);
                        report.setCashMinimum(settings.getCashMinimum());

                        String template = loadTemplate(db, "print_z_report");
                        printZReport(template, report, session, model);
                    }
                }
            } else if (ACTION_PRINT_STOCK_STATUS.equals(action)) {
                ProductSqlite inventory = new ProductSqlite(db);

                // The same id array drives both the status lookup and the per-product grouping, so
                // both views cover the same products. A null status map skips the report without
                // any message.
                String[] ids = inventory.getProductIds();
                StockDiarySqlite stockDairy = new StockDiarySqlite(db);
                HashMap stockStatus = stockDairy.getStockStatus(ids);
                if (stockStatus != null) {
                    StockValuationReport report = StockValuationReport.build(
                            stockStatus,
                            stockDairy.groupByProduct(ids),
                            new TableSqlite(db, (byte) 5).getCancelingDocumentIds());

                    String template = loadTemplate(db, "print_stock_report");
                    UserPreferences reportSettings = new UserPreferences(this);
                    try {
                        WorkspaceHolder.getScriptInstance().startPrinting(Broadcaster.buildStockReport(
                                template,
                                report,
                                model,
                                reportSettings.getDeviceNumber()), this.getApplicationContext());
                    } catch (TemplateParseException e) {
                        UiUtils2.makeToast(
                                this.getApplicationContext(),
                                R.string.ticket_parsing_error, Toast.LENGTH_LONG, 3).show();
                        Log.e("TicketPrintService", "Error creating printing content", e);
                    }
                }
            } else if (ACTION_PRINT_ORDER.equals(action)) {
                String template = loadTemplate(db, "print_order");
                // The "total" extra defaults to 0.00 when absent and is passed straight through to
                // the order builder.
                double vat = intent.getDoubleExtra("total", 0.00);
                printOrder(db, template, vat);
            } else if (ACTION_PRINT_REPORT.equals(action)) {
                String report = intent.getStringExtra("report");
                // The report text is printed as given, with no template and no receipt log entry.
                WorkspaceHolder.getScriptInstance().startPrinting(new StringPrintTask(report, "Izvješće"),
                        getApplicationContext());
            }
        } catch (Exception e) {
            Log.e("TicketPrintService", "Error handling print task", e);
        }
    }

    /**
     * Returns the content of the named resource, or an empty string when the resource is missing,
     * after posting a FragmentTask to the main looper so the UI side can react on its own thread.
     */
    public final String loadTemplate(SQLiteDatabase connection, String name) {
        ResourceSqlite resources = new ResourceSqlite(connection);
        ResourceModel resourceModel = resources.get(name);
        if (resourceModel == null) {
            new Handler(Looper.getMainLooper()).post(new FragmentTask(this, (byte) 27));
            return "";
        }

        return resourceModel.getContent();
    }

    /**
     * Prints an offer from the static offerLines using the VAT and title settings; the operator
     * name falls back to an empty string when no operator is set. Template errors show a toast and
     * are logged.
     */
    public final void printOrder(SQLiteDatabase db, String template, double total) {
        UserPreferences settings = new UserPreferences(this.getApplicationContext());
        InvoicePrintFormatModel model = new InvoicePrintFormatModel(db, settings.isDemoActive());
        WorkspaceHolder workspace = WorkspaceHolder.getScriptInstance();
        try {
            OfferModel offer = new OfferModel(offerLines, settings.getCalculateVAT(), settings.getOfferTitle());
            PersonModel person = (PersonModel) workspace.paint;
            offer.setOperater(person != null ? person.getName() : "");
            StringPrintTask task = OfferPrintBuilder.build(offer, model, template, total);
            workspace.startPrinting(task, this.getApplicationContext());
        } catch (TemplateParseException e) {
            UiUtils2.makeToast(this.getApplicationContext(), R.string.ticket_parsing_error, Toast.LENGTH_LONG, 3).show();
            Log.e("TicketPrintService", "Error creating printing content", e);
        }
    }

    /**
     * Renders a ticket into a StringPrintTask with the device number and settings. It returns null
     * on any failure, after a toast for template parse errors or a logged message for anything
     * else, so callers must check for null before logging or printing.
     */
    public final StringPrintTask createPrintTask(String template, TicketInfo ticketInfo) {
        Context context = this.getApplicationContext();
        UserPreferences settings = new UserPreferences(context);

        try {
            return Preconditions.buildTicket(
                    settings.getDeviceNumber(),
                    template,
                    ticketInfo,
                    settings);
        } catch (TemplateParseException e) {
            UiUtils2.makeToast(context, R.string.ticket_parsing_error, Toast.LENGTH_LONG, 3).show();
            Log.e("TicketPrintService", "Error creating printing content", e);
        } catch (Exception e) {
            Logger4.logMessage("takuin.TicketPrintService", "handleActionPrint", e.getMessage(), Log.ERROR, context);
        }
        return null;
    }

    /**
     * Prints an existing stored copy when one is found; otherwise it renders the ticket anew, logs
     * it and prints it.
     */
    public final void printTicket(SQLiteDatabase connection, String template, TicketInfo ticketInfo, String jir) {
        WorkspaceHolder workspace = WorkspaceHolder.getScriptInstance();

        // The lookup is keyed on the ticket's own JIR and printed ZK, not on the jir argument,
        // which only feeds the warning and the log below.
        ReceiptLookup lookup = ReceiptLookup.find(connection, ticketInfo.getJir(), ticketInfo.printZK());
        String cachedContent = (String) lookup.cachedContent;
        // a stored copy of the receipt is printed as it is
        if (cachedContent != null) {
            // The stored copy is printed with its stored title and no new log entry is written, so
            // reprints of the same receipt stay identical.
            workspace.startPrinting(new StringPrintTask(
                            cachedContent,
                            (String) lookup.title),
                    this.getApplicationContext());
            return;
        } else if (lookup.regenerated && jir == null) {
            UiUtils2.makeToast(
                    this.getApplicationContext(),
                    R.string.reprint_regenerated_warning,
                    Toast.LENGTH_LONG,
                    2).show();
        }

        StringPrintTask task = this.createPrintTask(template, ticketInfo);
        // The log is written before printing starts, so the rendered content is stored even if
        // printing later fails.
        if (task != null) {
            saveReceiptLog(connection, ticketInfo, task, jir);
            workspace.startPrinting(task, this.getApplicationContext());
        }
    }

    /**
     * Renders the Z report for one session with the device number and office name; a template
     * parse error shows a toast and stops the print.
     */
    public final void printZReport(String template, ReportDbModel dbReport, SessionModel session, InvoicePrintFormatModel model) {
        UserPreferences settings = new UserPreferences(this);
        try {
            StringPrintTask task = CityColumns.buildReport(
                    template,
                    dbReport,
                    session,
                    model,
                    settings.getDeviceNumber(),
                    settings.getOfficeName());
            WorkspaceHolder.getScriptInstance().startPrinting(task, this.getApplicationContext());
        } catch (TemplateParseException e) {
            UiUtils2.makeToast(
                    this.getApplicationContext(),
                    R.string.ticket_parsing_error, Toast.LENGTH_LONG, 3).show();
            Log.e("TicketPrintService", "Error creating printing content", e);
        }
    }

    @Override
    public final void onDestroy() {
        Log.i("TicketPrintService", " - onDestroy.");
        super.onDestroy();
    }

    /**
     * Keeps one receipt log per printed ZK. A new entry is inserted and uploaded. An existing
     * entry is updated only to add a JIR it does not yet hold; in every other case the existing
     * log is left unchanged and nothing is uploaded.
     */
    public final void saveReceiptLog(SQLiteDatabase db, TicketInfo ticketInfo, StringPrintTask stringPrintTask, String jir) {
        // Stored as JSON with content and title so a later reprint can rebuild the same
        // StringPrintTask from the cached copy.
        String content = stringPrintTask.content;
        TableSqlite database = new TableSqlite(db, (byte) 3);
        ReceiptLogModel receiptLog = database.getReceiptLog(ticketInfo.printZK());
        if (receiptLog != null) {
            // All three tests must hold: the ticket has a JIR; the stored log lacks a JIR or
            // content, or its content does not show that JIR; and the new rendering does show it.
            // For example, a log first saved before fiscalization, whose content has no JIR, is
            // frozen with the new content once the rendered ticket contains the JIR.
            if (ticketInfo.getJir() != null &&
                    (receiptLog.getJir() == null ||
                            receiptLog.getContent() == null ||
                            !receiptLog.getContent().contains(ticketInfo.getJir())) &&
                    content.contains(ticketInfo.getJir())) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("content", content);
                    json.put("title", stringPrintTask.label);
                    // freeze stores the JIR and new content on the model; updateReceiptLog then
                    // writes it back before the upload, so the local row is updated even if the
                    // upload fails.
                    receiptLog.freeze(ticketInfo.getJir(), json.toString());
                    database.updateReceiptLog(receiptLog);
                    HTTPService httpService = new HTTPService(this);
                    // The listener is given the log's zk, so the upload result can be matched to
                    // this one log entry.
                    httpService.postDataToServer(null, "uploadReceiptLog.php", receiptLog.toJson(), new ReceiptLogUploadListener(new String[]{receiptLog.getZk()}));
                } catch (JSONException e) {
                    Log.e("TicketPrintService", "Error creating printing content", e);
                }
            }
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("content", content);
                json.put("title", stringPrintTask.label);
                String templateFilled = json.toString();
                // Both the ticket's own JIR and the jir argument are stored; the argument is null
                // for saves and for prints with fiscalization disabled.
                ReceiptLogModel receiptLog2 = database.insertReceiptLog(ticketInfo.printZK(), ticketInfo.getJir(), ticketInfo.getTicketNumber(), ticketInfo.getDate(), templateFilled, jir);
                HTTPService httpService = new HTTPService(this);
                httpService.postDataToServer(null, "uploadReceiptLog.php", receiptLog2.toJson(), new ReceiptLogUploadListener(new String[]{receiptLog2.getZk()}));
            } catch (JSONException e) {
                Log.e("TicketPrintService", "Error creating printing content", e);
            }
        }
    }
}

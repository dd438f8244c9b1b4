/*
 * Signs one stored receipt, either through the fiscal SOAP service or locally, and reports the
 * outcome in a broadcast Intent. run takes the online path when the preferences have fiscalization
 * on and not disabled, and the offline path otherwise. In every case it then removes the receiptId
 * entry from the shared SignService.signRequestGuard map, even if a path throws. Both paths write
 * ZKI and JIR through a TableSqlite handler, queue follow-up tasks on a main-looper Handler, and
 * fill the same Intent extras (delayed, jir, success, error_msg, receipt). The sentOk field
 * carries state between steps: a failed ZKI update clears it and so blocks the upload task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ReceiptLogModel;
import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuin.app.services.TicketPrintService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class InvoiceSignTask implements Runnable {

    public final Context context;
    public final TicketInfo ticket;
    public final String receiptId;
    /**
     * When true, signAndSend skips the ZKI update, and neither path queues the ReceiptUploadTask
     * or the print job; a stored online JIR then triggers ServerUpdateTask instead.
     */
    public final boolean delayed;
    public final UserPreferences preferences;
    public final boolean skipPrint;
    public final SignService signService;
    /**
     * Starts true and is cleared only by a failed ZKI update in signAndSend; both paths check it
     * before queuing ReceiptUploadTask.
     */
    public boolean sentOk = true;

    public InvoiceSignTask(
            SignService signService,
            UserPreferences prefs,
            TicketInfo ticket,
            String id,
            boolean delayed,
            Context ctx,
            boolean skipPrint) {
        this.preferences = prefs;
        this.ticket = ticket;
        this.receiptId = id;
        this.delayed = delayed;
        this.context = ctx;
        this.skipPrint = skipPrint;
        this.signService = signService;
    }

    @Override
    public final void run() {
        // The finally block frees the receipt's guard entry even when signing throws a runtime
        // exception.
        try {
            if (preferences.hasFiskalization() && !preferences.isFiscalizationDisabled()) {
                signAndSend(ticket);
            } else {
                signOffline(ticket);
            }
        } finally {
            ((ConcurrentHashMap) SignService.signRequestGuard.requests).remove(receiptId);
        }
    }

    /**
     * Checks run in order: a deactivated device yields only a device_deactivated error, and a null
     * ticket yields invoice_already_signed; otherwise the database work runs. Every outcome then
     * sets the receipt extra, queues printing unless delayed or skipPrint, and broadcasts the
     * intent.
     */
    public final void signAndSend(TicketInfo ticketInfo) {

        Intent intent = new Intent();
        intent.setAction("com.garbevo.takuin.intent.action.JIR_RECEIVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("delayed", delayed);
        Handler handler = new Handler(Looper.getMainLooper());

        if (!preferences.isDeviceDeactivated()) {
            if (ticketInfo != null) {
                // try-with-resources closes the helper only after the inner finally has queued the
                // upload.
                try (SQLiteOpenHelper dbhandler = new TakuinDatabaseHandler(context)) {
                    SQLiteDatabase db = dbhandler.getWritableDatabase();

                    try {
                        // Two handlers share one writable database; in this method handler 4
                        // stores ZKI and JIR, and handler 3 reads and rewrites the receipt log.
                        TableSqlite tickethandler = new TableSqlite(db, (byte) 4);
                        TableSqlite receiptHandler = new TableSqlite(db, (byte) 3);

                        FiscalXmlBuilder signer = WorkspaceHolder.getScriptInstance().getSignatureKey();
                        WorkspaceHolder component = WorkspaceHolder.getScriptInstance();
                        FiskalXmlSigner signature = component.getSignature();

                        // first holds the request Document and second the ZKI string computed for
                        // it.
                        ValuePair request = signer.buildReceiptRequest(ticketInfo, signature);
                        String zki = (String) request.second;
                        Document requestDoc = (Document) request.first;

                        if (!delayed) {
                            // A failed ZKI update disables the later upload of the receipt
                            try {
                                tickethandler.updateReceiptZk(receiptId, zki);
                            } catch (Exception e) {
                                sentOk = false;
                            }
                        }

                        // With an invalid certificate nothing is sent and no jir, success or
                        // error_msg extra is set, though the upload in finally may still be
                        // queued.
                        if (preferences.certificateValid()) {
                            Log.i("Racunzahtjev", SoapClient.serializeDocument(requestDoc));
                            // A false result throws, and the catch below turns it into error_msg.
                            if (!FiskalXmlSigner.refreshMessageTime(requestDoc)) {
                                throw new FiscalException(signService.getString(R.string.invoice_xml_parsing_error));
                            }
                            // A failed validation becomes error code "r" plus the numeric code, so
                            // code 5 gives "r5".
                            SignResult vr = InvoiceValidator.validate(requestDoc, new Date());
                            if (vr.valid) {
                                // Signing comes after the time refresh and validation, so the
                                // signature covers the final message content.
                                signature.signDocument(requestDoc, "RacunZahtjev");
                                URL endpoint = signature.serviceUrl;
                                // A null reply leaves the intent without jir, success or
                                // error_msg.
                                Document soapDoc = SoapClient.postSoap(requestDoc, endpoint);
                                if (soapDoc != null) {
                                    soapDoc = SoapClient.ensureXsiNamespace(soapDoc);
                                    String responseXml = UiUtils2.documentToString(soapDoc);
                                    intent.putExtra("response", responseXml);
                                    // The presence of a Jir element is the success test; without
                                    // it the reply is read as an error carrying SifraGreske and a
                                    // message.
                                    Node jirNode = FiskalXmlSigner.evaluateNode(soapDoc, "//tns:Jir");
                                    if (jirNode != null) {
                                        String jir = jirNode.getTextContent();
                                        // posted reports whether the JIR was stored; it becomes
                                        // the success extra and gates ServerUpdateTask.
                                        boolean posted = tickethandler.updateReceiptJir(receiptId, jir);
                                        ReceiptLogModel logModel = receiptHandler.getReceiptLog(zki);
                                        if (logModel != null) {
                                            logModel.updateJir(jir);
                                            logModel.setResponse(responseXml);
                                            // The ticket is saved only when a log row exists for
                                            // this ZKI and its update succeeds.
                                            if (receiptHandler.updateReceiptLog(logModel)) {
                                                TicketPrintService.enqueueSaveTicket(context, receiptId);
                                            }
                                        }
                                        intent.putExtra("jir", jir);
                                        // Delayed receipts are reported through ServerUpdateTask,
                                        // while immediate ones rely on the ReceiptUploadTask
                                        // queued in finally.
                                        if (delayed && posted && !preferences.isDeviceDeactivated() && !preferences.isDemoActive()) {
                                            handler.post(new ServerUpdateTask(this, context, receiptId, jir, logModel, (byte) 3));
                                        }
                                        intent.putExtra("success", posted);
                                    } else {
                                        Node sifra = FiskalXmlSigner.evaluateNode(soapDoc, "//tns:SifraGreske");
                                        String sifraGreske = sifra == null ? null : sifra.getTextContent();
                                        String poruka = FiskalXmlSigner.getErrorMessage(soapDoc);
                                        intent.putExtra("error_msg", ErrorMessageBuilder.buildErrorMessage(new FailureStore(db, (byte) 0), receiptId, sifraGreske, poruka));
                                        handler.post(new PrintRunnable(this, soapDoc, (byte) 13));
                                    }
                                }
                            } else {
                                intent.putExtra("error_msg", ErrorMessageBuilder.buildErrorMessage(new FailureStore(db, (byte) 0), receiptId, "r" + (int) vr.code, vr.message));
                            }
                        }

                    } catch (Exception e) {
                        // getLocalizedMessage may be null, hence the fallback text.
                        String msg = e.getLocalizedMessage();
                        if (msg == null) {
                            msg = "Unknown error";
                        }
                        intent.putExtra("error_msg", msg);
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        // The stack trace is appended directly after the message with no
                        // separator.
                        String errorDetail = msg + sw;
                        signService.postLocalizedMessage(handler, signService, R.string.xml_signing_error, errorDetail);
                    } finally {
                        try {
                            // Runs after success or failure alike, so a sign error still queues
                            // the upload if sentOk holds, the receipt is not delayed, and the
                            // device is active and not in demo.
                            if (sentOk && !delayed && !preferences.isDeviceDeactivated() && !preferences.isDemoActive()) {
                                handler.post(new ReceiptUploadTask(context, receiptId, (byte) 0));
                            }
                        } catch (Exception e) {
                            Log.e("SignService", "Greška pri slanju podataka na server", e);
                            intent.putExtra("error_msg", e.getLocalizedMessage());
                            String errorDetail = e.getLocalizedMessage();
                            signService.postLocalizedMessage(handler, signService, R.string.server_sync_error, errorDetail);
                        }
                    }
                }
            } else {
                intent.putExtra("error_msg", signService.getString(R.string.invoice_already_signed));
                signService.postLocalizedMessage(handler, signService, R.string.invoice_already_signed, receiptId);
            }
        } else {
            intent.putExtra("error_msg", signService.getString(R.string.device_deactivated));
        }

        intent.putExtra("receipt", receiptId);
        if (!delayed && !skipPrint) {
            // The response extra is null when no SOAP reply was stored.
            TicketPrintService.enqueuePrintTicket(context, receiptId, intent.getStringExtra("response"));
        }
        Broadcaster.send(context, intent);
    }

    /**
     * Makes no network call: the ZKI is computed locally and a random UUID is stored as the JIR.
     * The whole reporting block sits inside the activation check, so a deactivated device gets no
     * storage, no print and no broadcast.
     */
    public final void signOffline(TicketInfo ticketInfo) {

        Intent intent = new Intent();
        intent.setAction("com.garbevo.takuin.intent.action.JIR_RECEIVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("delayed", delayed);
        Handler handler = new Handler(Looper.getMainLooper());

        if (!preferences.isDeviceDeactivated()) {

            if (ticketInfo != null) {
                try (SQLiteOpenHelper dbhandler = new TakuinDatabaseHandler(context)) {

                    SQLiteDatabase db = dbhandler.getWritableDatabase();

                    TableSqlite tickethandler = new TableSqlite(db, (byte) 4);
                    new TableSqlite(db, (byte) 3);

                    // Local protective code from OIB, date and time, ticket id and total
                    Date date = ticketInfo.getDate();
                    // The date and time parts are joined with a literal T.
                    String dateTime = SignService.dateFormat.format(date) + "T" + SignService.timeFormat.format(date);
                    String total = SignService.moneyFormat.format(ticketInfo.getTotal());
                    String id = String.valueOf(ticketInfo.getTicketId());
                    // The four parts are joined without separators, so their order fixes the
                    // digest input; getBytes uses the platform default charset.
                    tickethandler.updateReceiptZk(receiptId, UiUtils2.digest((preferences.getOIB() + dateTime + id + total).getBytes()));

                    String jir = UUID.randomUUID().toString();
                    boolean success = tickethandler.updateReceiptJir(receiptId, jir);

                    intent.putExtra("jir", jir);
                    intent.putExtra("success", success);

                    try {
                        // Upload type 1 marks the offline path, against type 0 online;
                        // deactivation is already excluded by the outer check.
                        if (sentOk && !delayed && !preferences.isDemoActive()) {
                            handler.post(new ReceiptUploadTask(context, receiptId, (byte) 1));
                        }
                    } catch (Exception e) {
                        Log.e("SignService", "Greška pri slanju podataka na server", e);
                        intent.putExtra("error_msg", e.getLocalizedMessage());
                        signService.postLocalizedMessage(handler, signService, R.string.server_sync_error, e.getLocalizedMessage());
                    }
                }
            } else {
                intent.putExtra("error_msg", signService.getString(R.string.invoice_already_signed));
                signService.postLocalizedMessage(handler, signService, R.string.invoice_already_signed, receiptId);
            }

            intent.putExtra("receipt", receiptId);
            if (!delayed && !skipPrint) {
                // No SOAP response exists offline, so printing gets null.
                TicketPrintService.enqueuePrintTicket(context, receiptId, null);
            }
            Broadcaster.send(context, intent);
        }
    }
}

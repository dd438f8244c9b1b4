/*
 * Sends one stored tip request for fiscalization and reports the outcome as a broadcast. run loads
 * the tip through the database handler, parses its stored request XML, refreshes the message time,
 * signs it and posts it to the signer's service URL. The response is saved on the tip, and a
 * refused one also gets a failure row. Every outcome is written as extras onto one Intent, which
 * the finally block broadcasts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.TipModel;
import com.garbevo.takuin.app.services.SignService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Sends the stored request of one tip for fiscalization and stores the response; p002 makes the
 * tip valid. A refused tip gets a failure row. The result is broadcast like other messages.
 */
public final class TipSendTask implements Runnable {
    public final SignService signService;
    public final Context context;
    public final String tipId;
    public final UserPreferences preferences;
    /**
     * Copied unchanged into the broadcast's delayed extra; run reads it nowhere else.
     */
    public final boolean delayed;

    public TipSendTask(SignService signService, Context context, String tipId, UserPreferences preferences, boolean delayed) {
        this.signService = signService;
        this.context = context;
        this.tipId = tipId;
        this.preferences = preferences;
        this.delayed = delayed;
    }

    @Override
    public void run() {
        // Built before the try so that the finally block can broadcast it on every path, including
        // both early returns.
        Intent respBundle = new Intent();
        respBundle.setAction("com.garbevo.takuin.intent.action.MESSAGE_RECEIVED");
        respBundle.putExtra("tip", tipId);
        respBundle.putExtra("delayed", delayed);
        // The handler is closed when this block exits, before the catch or finally block runs.
        try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(context)) {
            if (!preferences.certificateValid()) {
                respBundle.putExtra("error_msg", "Nema certifikata");
                return;
            }
            SQLiteDatabase db = handler.getWritableDatabase();
            TableSqlite tips = new TableSqlite(db, (byte) 11);
            TipModel tip = tips.getTip(tipId);
            if (tip == null || tip.getRequest() == null) {
                respBundle.putExtra("error_msg", "Napojnica nije pronađena");
                return;
            }
            FiskalXmlSigner signer = WorkspaceHolder.getScriptInstance().getSignature();
            Document request;
            // The stored request string is turned back into UTF-8 bytes for the parser.
            try (ByteArrayInputStream in = new ByteArrayInputStream(tip.getRequest().getBytes(StandardCharsets.UTF_8))) {
                request = SoapClient.parseDocument(in);
            }
            // The message time is refreshed before signing, as for receipts.
            FiskalXmlSigner.refreshMessageTime(request);
            signer.signDocument(request, "NapojnicaZahtjev");
            Document response = SoapClient.postSoap(request, signer.serviceUrl);
            // A null response stores nothing and adds neither content nor error_msg, so the
            // broadcast then carries only the tip id and the delayed flag.
            if (response != null) {
                response = SoapClient.ensureXsiNamespace(response);
                String responseXml = UiUtils2.documentToString(response);
                // The response is stored before its code is checked, so refused responses are kept
                // too.
                tips.updateTipResponse(tipId, responseXml);
                if (SignService.hasResponseCode(response, signer, "p002")) {
                    respBundle.putExtra("content", responseXml);
                } else {
                    Node code = FiskalXmlSigner.evaluateNode(response, "//tns:SifraGreske");
                    String message = FiskalXmlSigner.getErrorMessage(response);
                    // When the response has no error code node, the failure row is inserted with a
                    // null code.
                    new FailureStore(db, (byte) 1).insertFailure(tipId, code == null ? null : code.getTextContent(), message);
                    respBundle.putExtra("error_msg", message);
                }
            }
        } catch (Exception e) {
            Log.e("SignService", "Tip signing failed", e);
            respBundle.putExtra("error_msg", e.getLocalizedMessage());
        } finally {
            Broadcaster.sendBroadcast(context, respBundle);
        }
    }
}

/*
 * Signs an XML request, posts it as SOAP to the signer's service URL and reports the outcome in
 * one broadcast intent sent from the finally block. After the certificate check, the XML is parsed
 * from UTF-8 bytes and signed for the operation. The response body is then extracted and attached.
 * Success is set when no code is expected or the expected code is present; otherwise error_msg is
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;

public final class WorkingHoursSignTask implements Runnable {
    public final UserPreferences preferences;
    public final String xml;
    public final String operation;
    /**
     * Code the response must contain to count as success; null accepts any parsed response.
     */
    public final String responseCode;
    public final Context context;

    public WorkingHoursSignTask(Context context, UserPreferences preferences, SignService service, String xml, String operation, String responseCode) {
        this.preferences = preferences;
        this.xml = xml;
        this.operation = operation;
        this.responseCode = responseCode;
        this.context = context;
    }

    @Override
    public final void run() {
        UserPreferences pref = preferences;
        String xml2 = xml;
        String op = operation;
        Context context = this.context;
        ServiceRegistry guard = SignService.signRequestGuard;
        Intent intent = new Intent();
        intent.setAction("com.garbevo.takuin.intent.action.WORKING_HOURS_RESPONSE");
        try {
            try {
                if (!pref.certificateValid()) {
                    // Without a valid certificate nothing is parsed or sent, and the broadcast
                    // carries only this fixed error message.
                    intent.putExtra("error_msg", "Nema certifikata");
                } else {

                    FiskalXmlSigner signer = WorkspaceHolder.getScriptInstance().getSigner();
                    Document body;

                    ByteArrayInputStream is = new ByteArrayInputStream(xml2.getBytes(StandardCharsets.UTF_8));
                    try {
                        body = SoapClient.parseDocument(is);
                    } finally {
                        // The stream is closed even if parsing throws, and the parse error then
                        // falls to the outer catch.
                        is.close();
                    }

                    signer.signDocument(body, op);
                    Document response = SoapClient.postSoap(body, signer.serviceUrl);
                    // On a null response the method returns early with error_msg set, which the
                    // finally block broadcasts.
                    if (response == null) {
                        intent.putExtra("error_msg", context.getString(com.garbevo.takuin.app.R.string.working_hours_timeout));
                        return;
                    }
                    Log.d("SignService", new StringBuilder("raw odgovor: ").append(SoapClient.serializeDocument(response)).toString());
                    Document bodyDocument;
                    try {
                        // ensureXsiNamespace is tried first. Any exception from it is logged as a
                        // warning and extractSoapBody is used instead, whose own failures reach
                        // the outer catch.
                        bodyDocument = SoapClient.ensureXsiNamespace(response);
                    } catch (Exception e) {
                        Log.w("SignService", op.concat(" getBodyDocument failed, trying extractBodyDocument"), e);
                        bodyDocument = SoapClient.extractSoapBody(response);
                    }
                    String xmlBody = UiUtils2.documentToString(bodyDocument);
                    Log.d("SignService", op + " odgovor: " + xmlBody);
                    // The raw body is attached whether or not the call counts as a success.
                    intent.putExtra("response", xmlBody);

                    String expected = responseCode;
                    if (expected == null) {
                        intent.putExtra("success", true);
                        intent.putExtra("working_hours_operation", op);
                    } else if (SignService.hasResponseCode(bodyDocument, signer, expected)) {
                        intent.putExtra("success", true);
                        intent.putExtra("working_hours_operation", op);
                    } else {
                        // Without the expected code, success is never set and error_msg carries
                        // text taken from the body.
                        String text = FiskalXmlSigner.getErrorMessage(bodyDocument);
                        intent.putExtra("error_msg", text);
                    }
                }
            } catch (Exception e) {
                String msg = e.getLocalizedMessage();
                // Exceptions with no localized message still yield a non-null error_msg.
                if (msg == null) {
                    msg = "Unknown error";
                }
                intent.putExtra("error_msg", msg);
                Log.e("SignService", op.concat(" error"), e);
            }
        } finally {
            // The extras at this point are what listeners receive: success with operation and
            // response, or error_msg, possibly alongside response.
            Broadcaster.send(context, intent);
        }
    }
}

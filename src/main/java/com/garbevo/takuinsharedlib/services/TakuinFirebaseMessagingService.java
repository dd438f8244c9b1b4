/*
 * Handles push messages by parsing the "message" data field as JSON and passing it to a parser
 * found through ServiceRegistry. It also forwards each new push token to the HTTP service for
 * refreshing.
 */
package com.garbevo.takuinsharedlib.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;
import com.garbevo.takuinsharedlib.interfaces.IServerMessageParser;

import org.json.JSONObject;

import java.util.Map;

import unnamed.HttpClientHelper;
import unnamed.ServiceRegistry;

public class TakuinFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            String message = data.get("message");

            Log.i("PARSE_MESSAGE", message);
            // Invalid JSON throws here and lands in the catch below, which only logs, so a bad
            // message is dropped before it reaches a parser.
            JSONObject jsonObject = new JSONObject(message);

            Context instance = getApplicationContext();

            // El parser se busca en el paquete ".util." de la aplicación
            ServiceRegistry registry = new ServiceRegistry((byte) 21, false);
            registry.packagePrefix = instance.getPackageName() + ".util.";
            registry.context = instance;
            IServerMessageParser messageParser = registry.getParser();
            // When no parser is found, the message is discarded without any log entry.
            if (messageParser != null) {
                messageParser.parseMessage(jsonObject);
            }
        } catch (Exception ex) {
            Log.e("PARSE_MESSAGE", "Exception while parsing", ex);
        }
    }

    @Override
    public final void onNewToken(String token) {
        // getInstance supplies the IHttpService that receives the new token together with the
        // application context.
        IHttpService httpClientHelper = new HttpClientHelper(this).getInstance();
        httpClientHelper.refreshToken(getApplicationContext(), token);
    }
}

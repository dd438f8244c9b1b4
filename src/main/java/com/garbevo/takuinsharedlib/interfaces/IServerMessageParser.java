/*
 * Declares handling of incoming server JSON messages, device notifications sent to a list of
 * strings, and newly issued tokens.
 */
package com.garbevo.takuinsharedlib.interfaces;

import java.util.ArrayList;

import org.json.JSONObject;

public interface IServerMessageParser {
    void parseMessage(JSONObject data) throws Exception;

    void notifyDeviceMessage(int type, Object object, ArrayList<String> toNotify);

    void onNewToken(String token);
}

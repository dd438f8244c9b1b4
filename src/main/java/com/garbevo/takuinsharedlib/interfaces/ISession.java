/*
 * Declares session storage: finding the open, last-open, last or numbered session; inserting,
 * closing and resetting sessions; deleting one session, the orphans or all; checking for multiple
 * open sessions or emptiness; and JSON export plus JSONArray import.
 */
package com.garbevo.takuinsharedlib.interfaces;

import com.garbevo.takuinsharedlib.model.SessionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface ISession {
    SessionModel getOpenSession();

    SessionModel getLastOpen();

    SessionModel get(String sessionID);

    SessionModel insert();

    int delete(String sessionID);

    void clearOrphans();

    SessionModel getLast();

    boolean close(SessionModel currentSession);

    boolean reset(SessionModel session);

    SessionModel getBySequence(int sessionNumber);

    JsonObject getJsonObject(String[] sessionID);

    JsonElement getJsonObject();

    boolean hasMultipleOpenSessions();

    ArrayList<SessionModel> getAll();

    int deleteAll();

    long insertAll(JSONArray array) throws JSONException;

    boolean isEmpty();
}

package com.garbevo.takuinsharedlib.model;

import java.sql.Timestamp;

/**
 * Server request waiting in the server_sync_scripts spool: the script name, its JSON body, the
 * last server response, when it was queued and the listener to tell.
 */
public class ServerSyncScriptsModel {

    private final String _id;
    private final String name;
    private final String json;
    private final String response;
    private final Timestamp date;
    private final String listener;

    public ServerSyncScriptsModel(String id, String name, String json, String response, Timestamp date,
                                  String listener) {
        this._id = id;
        this.name = name;
        this.json = json;
        this.response = response;
        this.date = date;
        this.listener = listener;
    }

    public String getId() {
        return _id;
    }

    public String getJson() {
        return json;
    }

    public String getName() {
        return name;
    }

    public String getResponse() {
        return response;
    }

    public String getListener() {
        return listener;
    }
}

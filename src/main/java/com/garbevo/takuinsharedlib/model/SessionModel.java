/*
 * Holds one session's id, sequence number and start and end timestamps, and converts to and from
 * JSON with a Gson instance built for the ISO date pattern, so timestamps are written and read in
 * the same format. A session counts as closed as soon as it has an end time.
 */
package com.garbevo.takuinsharedlib.model;

import java.sql.Timestamp;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import com.google.gson.JsonObject;

public class SessionModel {
    private String _id;
    private int sequence;
    private Timestamp datestart;
    private Timestamp dateend;

    /**
     * Starts open: no id, sequence 0 and no timestamps.
     */
    public SessionModel() {
        _id = null;
        sequence = 0;
        datestart = null;
        dateend = null;
    }

    public static SessionModel fromJson(String json) {
        return (SessionModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(json, SessionModel.class);
    }

    public JsonObject asJson() {
        // Returns a JSON tree rather than a string; dates use the same pattern that fromJson
        // reads.
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).toJsonTree(this).getAsJsonObject();
    }

    public SessionModel(String id, int sequence, Timestamp datestart, Timestamp dateend) {
        _id = id;
        this.sequence = sequence;
        this.datestart = datestart;
        this.dateend = dateend;
    }

    public Timestamp getDateEnd() { return dateend; }
    public Timestamp getDateStart() { return datestart; }
    public String getId() { return _id; }
    public int getSequence() { return sequence; }
    /**
     * Closing is only marked by setting an end time; a null end time means still open.
     */
    public boolean isClosed() { return dateend != null; }

    /**
     * Ids compare without regard to case; a null id matches only a null id.
     */
    public boolean isSame(String id) {
        if (_id == null) {
            return (id == null);
        }
        return _id.equalsIgnoreCase(id);
    }

    public void setDateEnd(Timestamp dateend) { this.dateend = dateend; }
    public void setDateStart(Timestamp datestart) { this.datestart = datestart; }
    public void setId(String id) { _id = id; }
    public void setSequence(int sequence) { this.sequence = sequence; }
}

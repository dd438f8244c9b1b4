/*
 * Describes a stock document header: its id, number, date, an output flag and, optionally, the id
 * of the document it cancels. Only cancels is mutable. The constructor leaves it null, so it is
 * filled by setCancels or by JSON parsing.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;

import unnamed.ValueFormatter;
import unnamed.UiUtils2;

public class StockDocumentModel {

    private final String _id, number;
    private final Timestamp date;
    private final boolean output;
    /** {@link #getCancels()}: reference to the document this one cancels, if any */
    private String cancels;

    public StockDocumentModel(String id, String number, Timestamp date, boolean output) {
        this._id = id;
        this.number = number;
        this.date = date;
        this.output = output;
    }

    /**
     * Gson fills the fields directly, so cancels can come from the JSON even though the
     * constructor does not take it.
     */
    public static StockDocumentModel fromJson(String json) {
        return (StockDocumentModel) UiUtils2
                .createGson(ValueFormatter.ISO_PATTERN, null)
                .fromJson(json, StockDocumentModel.class);
    }

    public String getCancels() {
        return cancels;
    }

    public Timestamp getDate() {
        return date;
    }

    public String getID() {
        return _id;
    }

    public String getNumber() {
        return number;
    }

    public boolean isOutput() {
        return output;
    }

    public void setCancels(String cancels) {
        this.cancels = cancels;
    }

}

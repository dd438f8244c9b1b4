/*
 * Receipt header record with an id, timestamp, person, session, jir, zk, customer and
 * canceledReceipt value; only buyerName and customer can change after construction. fromJson and
 * toJson both go through the same UiUtils2.createGson setup with ValueFormatter.ISO_PATTERN, so
 * both directions share one date pattern.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import com.google.gson.JsonElement;

public class ReceiptModel {

    /**
     * Not a constructor parameter, so it stays null until setBuyerName is called or fromJson reads
     * it from JSON.
     */
    private String buyerName;
    private final String _id;
    private final Timestamp date;
    private final String person;
    private final String session;
    private final String jir;
    private final String zk;
    private String customer;
    private final String canceledReceipt;

    public ReceiptModel(final String id, final Timestamp date, final String person, final String session,
                        final String jir, final String zk, final String customer, final String canceledReceipt) {
        this._id = id;
        this.date = date;
        this.person = person;
        this.session = session;
        this.jir = jir;
        this.zk = zk;
        this.customer = customer;
        this.canceledReceipt = canceledReceipt;
    }

    public static ReceiptModel fromJson(String json) {
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(json, ReceiptModel.class);
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCanceledReceipt() {
        return canceledReceipt;
    }

    public String getCustomer() {
        return customer;
    }

    public Timestamp getDate() {
        return date;
    }

    public String getId() {
        return _id;
    }

    public String getJir() {
        return jir;
    }

    public String getPerson() {
        return person;
    }

    public String getSession() {
        return session;
    }

    public String getZk() {
        return zk;
    }

    /**
     * Formats the date for display with DATE_TIME, separately from the ISO pattern used for JSON.
     */
    public String printDate() {
        return ValueFormatter.DATE_TIME.format(this.date);
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public JsonElement toJson() {
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).toJsonTree(this);
    }
}

/*
 * Holds one tip record, built by the constructor or read from JSON, and turned back into a JSON
 * tree with the same Gson setup that reads dates in the ISO pattern. The id, timestamp, receipt
 * and person are fixed once set, while the request, response, payment and valid flag can be
 * changed later. isTooLate compares the stored timestamp with the current time.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import com.google.gson.JsonElement;

public class TipModel {
    private final String _id;
    private final Timestamp date;
    private final String receipt;
    private final String person;
    private String request;
    private String response;
    private String payment;
    private boolean valid;

    public static TipModel fromJson(String data) {
        return (TipModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(data, TipModel.class);
    }

    public TipModel(String id, Timestamp time, String receipt, String person, String request,
                    String response, String payment, boolean valid) {
        this._id = id;
        this.date = time;
        this.receipt = receipt;
        this.person = person;
        this.request = request;
        this.response = response;
        this.payment = payment;
        this.valid = valid;
    }

    public Timestamp getDate() {
        return this.date;
    }

    public String getId() {
        return this._id;
    }

    public String getPayment() {
        return this.payment;
    }

    public String getPerson() {
        return this.person;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public String getRequest() {
        return this.request;
    }

    public String getResponse() {
        return this.response;
    }

    /**
     * Asks UiUtils2.differenceIn for the hours between the stored date and now and compares that
     * with 48, so exactly 48 counts as too late and 47 does not.
     */
    public boolean isTooLate() {
        Date current = new Date();
        return UiUtils2.differenceIn(this.date, current, TimeUnit.HOURS) >= 48L;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public JsonElement toJson() {
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).toJsonTree(this);
    }

}

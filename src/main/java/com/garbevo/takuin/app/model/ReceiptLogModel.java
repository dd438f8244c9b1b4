/*
 * Receipt log entry holding zk, jir, a number, a timestamp, the receipt content, a response and a
 * counter. Only zk is fixed after construction. freeze and updateJir replace jir and content and
 * restamp the date with the current time. toJson writes the fields by hand, with the date in
 * ISO_DATE_TIME form.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import com.google.gson.JsonObject;

public class ReceiptLogModel {

    private final String zk;
    private String jir;
    private int number;
    private Timestamp date;
    private String content;
    private String response;
    private int counter;

    public ReceiptLogModel(final String zk, final String jir, final int number, final Timestamp date,
                           final String content, final String response, final int counter) {
        this.zk = zk;
        this.jir = jir;
        this.number = number;
        this.date = date;
        this.content = content;
        this.response = response;
        this.counter = counter;
    }

    public static ReceiptLogModel fromJson(String json) {
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(json, ReceiptLogModel.class);
    }

    /**
     * Sets jir, replaces content wholesale with update and stamps the current time; unlike
     * updateJir it does not look inside the content.
     */
    public void freeze(final String jir, final String update) {
        this.jir = jir;
        this.content = update;
        this.date = new Timestamp(System.currentTimeMillis());
    }

    public String getContent() {
        return content;
    }

    public int getCounter() {
        return counter;
    }

    public Timestamp getDate() {
        return date;
    }

    public String getJir() {
        return jir;
    }

    public int getNumber() {
        return number;
    }

    public String getResponse() {
        return response;
    }

    public String getZk() {
        return zk;
    }

    public String printDate() {
        return ValueFormatter.DATE_TIME.format(this.date);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("zk", zk);
        json.addProperty("jir", jir);
        json.addProperty("number", number);
        // Unlike fromJson, which parses through Gson with ISO_PATTERN, the date here is written
        // with ValueFormatter.ISO_DATE_TIME.
        json.addProperty("date", ValueFormatter.ISO_DATE_TIME.format(date));
        json.addProperty("content", content);
        json.addProperty("response", response);
        json.addProperty("counter", counter);
        return json;
    }

    public void updateJir(final String newjir) {
        this.jir = newjir;
        // Only the first "class=" is used. When it is not found past position 0, jir still changes
        // but content and date stay as they were.
        int index = this.content.indexOf("class=");
        if (index > 0) {
            // replace the text of the element carrying the class attribute with the new JIR
            int start = this.content.indexOf('>', index) + 1;
            // The text between the first '>' after the attribute and the next '<' is swapped: "<b
            // class=j>OLD</b>" with NEW becomes "<b class=j>NEW</b>".
            int end = this.content.indexOf('<', start);
            int length = this.content.length();
            this.content = new StringBuilder(this.content.substring(0, start))
                    .append(newjir)
                    .append(this.content.substring(end, length)).toString();
            this.date = new Timestamp(System.currentTimeMillis());
        }
    }
}

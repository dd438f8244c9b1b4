/*
 * Mutable holder for one mail message: a fixed id plus a subject, a message body and a timestamp
 * that the setters may replace.
 */
package com.garbevo.takuinsharedlib.model;

import java.sql.Timestamp;

public class MailSyncModel {

    /**
     * Final, so the id is fixed at construction, unlike the other three fields.
     */
    private final String _id;
    private String subject, message;
    private Timestamp date;

    public MailSyncModel(String id, String subject, String message, Timestamp date) {
        this._id = id;
        this.subject = subject;
        this.message = message;
        this.date = date;
    }

    public Timestamp getDate() {
        return date;
    }

    public String getId() {
        return _id;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}

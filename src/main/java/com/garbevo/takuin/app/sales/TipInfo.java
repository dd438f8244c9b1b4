/*
 * Holds a tip tied to a TicketInfo: date, amount, payment type, the naknDost flag, and request and
 * response strings. Both constructors go through init, which sets naknDost to false and clears
 * request and response; those, along with value, payment type and ticket, are changed later
 * through the setters.
 */
package com.garbevo.takuin.app.sales;

import java.util.Date;

public class TipInfo {

    private Date date;
    private double value;
    private boolean naknDost;
    private String paymentType;
    private TicketInfo ticket;

    /**
     * Both stay null until setRequest or setResponse is called.
     */
    private String request;
    private String response;

    /**
     * Note the parameter order differs from the public constructor, which passes ticket before
     * paymentType.
     */
    private void init(
            Date date,
            double value,
            String paymentType,
            TicketInfo ticket) {
        this.date = date;
        this.value = value;
        this.ticket = ticket;
        this.paymentType = paymentType;
        this.naknDost = false;

        request = null;
        response = null;
    }

    public TipInfo(Date date, double value, TicketInfo ticket, String paymentType) {
        init(date, value, paymentType, ticket);
    }

    /**
     * Starts a tip at the current time with value 0.0 and payment type "G"; setValue and
     * setPaymentType fill in the real amount later.
     */
    public TipInfo(TicketInfo ticket) {
        init(new Date(), 0.0, "G", ticket);
    }

    public Date getDate() {
        return date;
    }

    public boolean getFlagNaknDost() {
        return naknDost;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRequest() {
        return request;
    }

    public String getResponse() {
        return response;
    }

    public TicketInfo getTicket() {
        return ticket;
    }

    public double getValue() {
        return value;
    }

    public void setFlagNaknDost(boolean value) {
        naknDost = value;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setRequest(String value) {
        request = value;
    }

    public void setResponse(String value) {
        response = value;
    }

    public void setTicket(TicketInfo value) {
        ticket = value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}

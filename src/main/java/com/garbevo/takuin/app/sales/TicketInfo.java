/*
 * Holds one receipt's data for signing: id, receipt type, date, total, payment type, user OIB, the
 * naknDost flag, device and office ids, recipient OIB and a tax list. Both constructors go through
 * init, which always sets the type to RECEIPT_NORMAL and naknDost to false. Device, office,
 * recipient, type and taxes are filled in afterwards through the setters and addTax.
 */
package com.garbevo.takuin.app.sales;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketInfo {

    /**
     * Type codes stored in ticketType; a new ticket always starts as RECEIPT_NORMAL and only
     * setTicketType changes it.
     */
    public static final int RECEIPT_NORMAL = 0;
    public static final int RECEIPT_REFUND = 1;
    public static final int RECEIPT_PAYMENT = 2;

    private int id;
    private int ticketType;
    private Date date;
    private double total;
    private String paymentType;
    private String userOIB;
    private boolean naknDost;

    private String pos_device;
    private String pos_office;
    private String recipientOib;

    /**
     * Stays null until addTax or setTaxes is called, so getTaxes returns null for a ticket with no
     * taxes; package-private, unlike the other fields.
     */
    List<TicketTaxInfo> taxes;

    /**
     * Shared by both constructors; it resets device and office to null but never touches
     * recipientOib or taxes, which keep their null defaults.
     */
    private void init(
            int id,
            int ticketType,
            Date date,
            double total,
            String paymentType,
            String ticketUserOib) {
        this.id = id;
        this.date = date;
        this.total = total;
        this.paymentType = paymentType;
        this.userOIB = ticketUserOib;
        this.naknDost = false;
        this.ticketType = ticketType;

        pos_device = null;
        pos_office = null;
    }

    public TicketInfo(int ticketId, Date date, double value, String paymentType, String ticketUserOib) {
        init(ticketId, TicketInfo.RECEIPT_NORMAL, date, value, paymentType, ticketUserOib);
    }

    /**
     * Placeholder ticket: id -1, the current time, total 0.0, payment type "G" and an empty user
     * OIB.
     */
    public TicketInfo() {
        init(-1, TicketInfo.RECEIPT_NORMAL, new Date(), 0.0, "G", "");
    }

    /**
     * The first call creates the list, later calls append; adding the same tax twice keeps both
     * entries.
     */
    public void addTax(TicketTaxInfo tax) {
        if (taxes == null) {
            taxes = new ArrayList<TicketTaxInfo>();
        }
        taxes.add(tax);
    }

    public Date getDate() {
        return date;
    }

    public String getDeviceId() {
        return pos_device;
    }

    public boolean getFlagNaknDost() {
        return naknDost;
    }

    public String getOfficeId() {
        return pos_office;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRecipientOib() {
        return recipientOib;
    }

    public List<TicketTaxInfo> getTaxes() {
        return taxes;
    }

    public int getTicketId() {
        return id;
    }

    public int getTicketType() {
        return ticketType;
    }

    public double getTotal() {
        return total;
    }

    public String getUserOib() {
        return userOIB;
    }

    public void setDeviceId(String value) {
        pos_device = value;
    }

    public void setFlagNaknDost(boolean value) {
        naknDost = value;
    }

    public void setOfficeId(String value) {
        pos_office = value;
    }

    public void setRecipientOib(String value) {
        recipientOib = value;
    }

    /**
     * Stores the caller's list reference itself, so a later addTax appends to that same list.
     */
    public void setTaxes(List<TicketTaxInfo> value) {
        taxes = value;
    }

    public void setTicketType(int value) {
        ticketType = value;
    }
}

/*
 * Value holder for one tax line of a ticket (name, tax amount, rate and subtotal), set once in the
 * constructor and only read through getters; TicketInfo collects these.
 */
package com.garbevo.takuin.app.sales;

public class TicketTaxInfo {
    private String name;
    private double tax;
    private double rate;
    private double subtotal;

    public TicketTaxInfo(String taxName, double taxValue, double taxRate, double taxSubTotal) {
        name = taxName;
        tax = taxValue;
        rate = taxRate;
        subtotal = taxSubTotal;
    }

    public double getRate() {
        return rate;
    }

    public double getSubTotal() {
        return subtotal;
    }

    public double getTax() {
        return tax;
    }

    public String getTaxName() {
        return name;
    }
}

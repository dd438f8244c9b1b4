/*
 * Represents one tax line of a ticket: a base amount for a TaxModel and the tax on it, which is
 * base times the tax rate. The first constructor takes stored values as they are. The second
 * builds a line from a ticket and computes the amount. add accumulates more base and recomputes
 * the amount. The print methods format base, amount and their sum with either ValueFormatter or
 * the two fixed DecimalFormat patterns.
 */
package com.garbevo.takuin.app.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.UUID;

import unnamed.UiUtils2;
import unnamed.CityColumns;
import unnamed.ValueFormatter;

public class TaxLineModel {

	/**
	 * Whole-number pattern with grouping, applied to rate times 100, so a rate of 0.25 prints as
	 * "25".
	 */
	private static final NumberFormat shortPercent = new DecimalFormat("#,##0");

	private static final NumberFormat shortValue = new DecimalFormat("#,##0.00");

	private Double amount;

	private Double base;

	private String _id;

	private String receipt;

	private TaxModel taxModel;

	/**
	 * Set once from taxModel's id at construction. setTax replaces taxModel but does not change
	 * this value.
	 */
	private final String tax;

	private TicketModel ticket;

	/**
	 * Stores amount exactly as given, without recomputing it from base. taxModel must be non-null
	 * because its id is read here.
	 */
	public TaxLineModel(String id, String ref, TaxModel taxModel,
			Double base, Double amount) {
		this._id = id;
		this.receipt = ref;
		this.taxModel = taxModel;
		this.tax = taxModel.getId();
		this.base = base;
		this.amount = amount;
	}
	
	/**
	 * Gets a fresh random UUID and computes amount from the rate: base 100 at rate 0.25 gives 25.
	 * receipt takes the ticket id when both the ticket and its id exist, otherwise null.
	 */
	public TaxLineModel(TicketModel ticket, TaxModel taxModel, double base) {
		this._id = UUID.randomUUID().toString();
		this.ticket = ticket;
		this.taxModel = taxModel;
		this.tax = taxModel.getId();
		this.base = base;
		amount = base*taxModel.getRate();
		if (ticket != null && ticket.getId()!= null) {
			this.receipt = ticket.getId();
		} else {
			this.receipt = null;
		}
	}

	public static TaxLineModel fromJson(String json) {
		TaxLineModel result = (TaxLineModel) UiUtils2.createGson(
				ValueFormatter.ISO_PATTERN, null).fromJson(json, TaxLineModel.class);
		return result;
	}
	
	/**
	 * A null base counts as 0 before the addition. The amount is then recomputed from the whole
	 * new base: base 100 plus 50 at rate 0.25 gives base 150 and amount 37.5.
	 */
	public void add(double nbase) {
		if (base == null) {
			base = 0.0;
		}
		base += nbase;
		amount = base * taxModel.getRate();
	}

	public String fiscalCode() {
		return taxModel.getPrintName();
	}

	public Double getAmount() {
		return amount;
	}
	
	public Double getBase() {
		return base;
	}

	public String getId() {
		return _id;
	}

	public String getReceipt() {
		return receipt;
	}

	public TaxModel getTax() {
		return taxModel;
	}

	public String getTaxId() {
		return tax;
	}

	public TicketModel getTicket() {
		return ticket;
	}

	/**
	 * Unboxes base and amount, so a null in either throws NullPointerException. The print methods
	 * below that combine or format them need the same values.
	 */
	public double getTotal() {
		return base + amount;
	}

	/**
	 * Compares this line's own id, ignoring case; it does not compare the tax id.
	 */
	public boolean isSame(String cattaxid) {
		return _id == null ? cattaxid == null : _id.equalsIgnoreCase(cattaxid);
	}

	/**
	 * Runs the print name, already trimmed and XML-escaped by TaxModel, through CityColumns.clean.
	 */
	public String printName() {
		return CityColumns.clean(taxModel.getPrintName());
	}

	public String printRate() {
		return ValueFormatter.PERCENT.format(getTax().getRate());
	}

	public String printShortRate() {
		return shortPercent.format(getTax().getRate() * 100);
	}

	public String printShortSubTotal() {
		return shortValue.format(base);
	}

	public String printShortTax() {
		return shortValue.format(amount);
	}

	public String printShortTotal() {
		return shortValue.format(base + amount);
	}

	public String printSubTotal() {
		return ValueFormatter.CURRENCY.format(base);
	}

	public String printTax() {
		return ValueFormatter.CURRENCY.format(amount);
	}

	public String printTotal() {
		return ValueFormatter.CURRENCY.format(amount + base);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setBase(Double base) {
		this.base = base;
	}

	public void setId(String _id) {
		this._id = _id;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setTax(TaxModel taxModel) {
		this.taxModel = taxModel;
	}

}

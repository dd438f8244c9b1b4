/*
 * Describes one tax: an id, a name, a print name and a rate. It loads from JSON, matches ids
 * ignoring case, and formats its rate and print name for output.
 */
package com.garbevo.takuin.app.model;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.XmlUtils;

public class TaxModel {

	private String _id;

	private String name;

	private String printname;

	private double rate;

	public static TaxModel fromJson(String json) {
		TaxModel result = (TaxModel) UiUtils2.createGson(
				ValueFormatter.ISO_PATTERN, null).fromJson(json, TaxModel.class);
		return result;
	}
	
	/**
	 * Leaves every string null and the rate at 0.0.
	 */
	public TaxModel() {
		this._id = null;
		this.name = null;
		this.printname = null;
		this.rate = 0.0;
	}

	public TaxModel(String id, String name, String printname, double rate) {
		this._id = id;
		this.name = name;
		this.printname = printname;
		this.rate = rate;
	}

	public String getId() {
		return _id;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Returns "" when no print name is set. Otherwise the name is trimmed, then XML-escaped, so "
	 * VAT " becomes "VAT".
	 */
	public String getPrintName() {
		if (printname == null) {
			return "";
		} else {
			return XmlUtils.escapeXml(printname.trim());
		}
	}

	public double getRate() {
		return rate;
	}

	/**
	 * Ids match ignoring case. A null id matches only a null argument.
	 */
	public boolean isSame(String id) {
		return _id == null ? id == null : _id.equalsIgnoreCase(id);
	}

	public String printRate() {
		return ValueFormatter.PERCENT.format(rate);
	}

	public void setId(String _id) {
		this._id = _id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrintName(String printname) {
		this.printname = printname;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
}

/*
 * Plain mutable record that links an id to a category string and a tax string. It is created
 * directly or deserialised from JSON with the shared Gson setup.
 */
package com.garbevo.takuin.app.model;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class TaxListModel {

	private String category;

	private String _id;

	private String tax;

	public TaxListModel(String id, String category, String tax) {
		this._id = id;
		this.category = category;
		this.tax = tax;
	}

	/**
	 * Gson sets the fields by reflection, so the constructor is not run and any field missing from
	 * the JSON stays null.
	 */
	public static TaxListModel fromJson(String json) {
		TaxListModel result = (TaxListModel) UiUtils2.createGson(
				ValueFormatter.ISO_PATTERN, null).fromJson(json, TaxListModel.class);
		return result;
	}

	public String getCategory() {
		return category;
	}

	public String getId() {
		return _id;
	}

	public String getTax() {
		return tax;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setId(String _id) {
		this._id = _id;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

}

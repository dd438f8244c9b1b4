/*
 * Holds a tax category: an id, a name, one rate and a list of TaxModel entries. It is built by the
 * constructor or loaded from JSON, and it exposes its id as the key through IKeyed.
 */
package com.garbevo.takuin.app.model;

import com.garbevo.takuinsharedlib.interfaces.IKeyed;

import java.util.ArrayList;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class TaxCategoryModel implements IKeyed {

    private final ArrayList<TaxModel> taxes;
    private String _id;
    private String name;
    private double rate;

    public TaxCategoryModel(String id, String name, double rate, ArrayList<TaxModel> taxes) {
        this._id = id;
        this.name = name;
        this.rate = rate;
        this.taxes = taxes;
    }

    /**
     * Gson fills the fields by reflection and does not run the constructor, so `taxes` is null if
     * the JSON has no such field.
     */
    public static TaxCategoryModel fromJson(String json) {
        TaxCategoryModel result = (TaxCategoryModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null)
                .fromJson(json, TaxCategoryModel.class);
        return result;
    }

    public String getId() {
        return _id;
    }

    /**
     * Returns the same id as getId, so anything keyed through IKeyed uses the category id.
     */
    @Override
    public Object getKey() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public ArrayList<TaxModel> getTaxes() {
        return taxes;
    }

    /**
     * Compares ids ignoring case, so "ab" matches "AB". A null id matches only a null argument.
     */
    public boolean isSame(String taxcatid) {
        return _id == null ? taxcatid == null : _id.equalsIgnoreCase(taxcatid);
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

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return name;
    }

}

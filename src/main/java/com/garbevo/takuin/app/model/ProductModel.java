/*
 * Serializable product record read by the filter and sort code. It carries selling, buying and
 * purchase prices, service, produced and catalog flags, and a tax category kept both as an object
 * and as its id. Instances come from fromJson or the constructors and are adjusted through
 * setters. The print methods give XML-escaped names and a currency-formatted selling price for
 * output.
 */
package com.garbevo.takuin.app.model;

import java.io.Serializable;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.XmlUtils;

public class ProductModel implements Serializable {
    private String _id;
    private String name;
    private String category;
    private String code;
    private double pricebuy;
    private double pricesell;
    private double pricepurchase;
    private String taxcategory;
    private TaxCategoryModel taxCategoryModel;
    private String units;
    private String unitName;  // unit name used for printing
    private boolean isService;
    private boolean isProduced;
    private boolean in_catalog;

    public ProductModel() {
        this._id = null;
        this.name = null;
        this.category = null;
        this.code = null;
        this.pricebuy = 0.0;
        this.pricesell = 0.0;
        this.pricepurchase = 0.0;
        this.taxcategory = null;
        this.taxCategoryModel = null;
        this.units = null;
        this.unitName = null;
        this.isService = false;
        this.isProduced = false;
        // A blank product starts in the catalog, unlike the service and produced flags, which
        // start false.
        this.in_catalog = true;
    }

    public ProductModel(String id, String name, String category, String code, double pricebuy, double pricesell, TaxCategoryModel taxCategory, String units, boolean isService, boolean isProduced, boolean in_catalog) {
        this._id = id;
        this.name = name;
        this.category = category;
        this.code = code;
        this.pricebuy = pricebuy;
        this.pricesell = pricesell;
        // This constructor takes no purchase price or unit name; they start at 0.0 and null and
        // must be set afterwards through their setters.
        this.pricepurchase = 0.0;
        this.taxCategoryModel = taxCategory;
        // The tax id is derived from the model so the two agree; a null model leaves both null.
        this.taxcategory = taxCategory == null ? null : taxCategory.getId();
        this.units = units;
        this.unitName = null;
        this.isService = isService;
        this.isProduced = isProduced;
        this.in_catalog = in_catalog;
    }

    public static ProductModel fromJson(String json) {
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(json, ProductModel.class);
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public double getPriceBuy() {
        return pricebuy;
    }

    public double getPricePurchase() {
        return pricepurchase;
    }

    public double getPriceSell() {
        return pricesell;
    }

    public TaxCategoryModel getTaxCategoryModel()
    {
        return taxCategoryModel;
    }

    public String getTaxCategoryId()
    {
        return taxcategory;
    }

    public String getUnits() {
        return units;
    }

    public boolean isInCatalog() {
        return in_catalog;
    }

    public boolean isProduced() {
        return isProduced;
    }

    /**
     * Ids are compared ignoring case. The result is false when either side has no id, so two
     * products without ids are never the same.
     */
    public boolean isSame(final String _id) {
        boolean check = (_id != null);
        if (this._id == null) {
            return false;
        }
        return check && this._id.equalsIgnoreCase(_id);
    }

    public boolean isService() {
        return isService;
    }

    public String printName() {
        // escape name for printing
        return XmlUtils.escapeXml(name);
    }

    public String printPriceSell() {
        // Formats the raw double with ValueFormatter.CURRENCY; no rounding or tax is applied in
        // this class.
        return ValueFormatter.CURRENCY.format(pricesell);
    }

    public String printUnitName() {
        // escape unit name for printing
        return XmlUtils.escapeXml(unitName);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setInCatalog(boolean in_catalog) {
        this.in_catalog = in_catalog;
    }

    public void setIsProduced(boolean isProduced) {
        this.isProduced = isProduced;
    }

    public void setIsService(boolean isService) {
        this.isService = isService;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceBuy(double priceBuy) {
        this.pricebuy = priceBuy;
    }

    public void setPricePurchase(double pricePurchase) {
        this.pricepurchase = pricePurchase;
    }

    public void setPriceSell(double priceSell) {
        this.pricesell = priceSell;
    }

    public void setTaxCategoryId(String taxCategory)
    {
        // Changes only the id and leaves taxCategoryModel untouched, so afterwards the id and the
        // model may name different categories.
        this.taxcategory = taxCategory;
    }

    public void setTaxCategoryModel(TaxCategoryModel taxCategory) {
        this.taxCategoryModel = taxCategory;
        // Keeps the id in step with the model; the argument must not be null because getId is
        // called on it.
        this.taxcategory = taxCategory.getId();
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    @Override
    public String toString() {
        // Returns the bare name, which is null on a blank product.
        return getName();
    }
}

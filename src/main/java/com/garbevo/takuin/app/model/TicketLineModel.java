/*
 * Represents one line of a ticket: the product, a count, the gross price, a unit price, and the
 * split of that price into a net base and tax. The split uses the product's tax-category rate as a
 * fraction: base = price / (1 + rate) and tax = base × rate. The constructors, setPrice and
 * recalculate keep these fields in step. increaseCount and decreaseCount reprice through
 * recalculate, and revert flips the signs of the money fields.
 */
package com.garbevo.takuin.app.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONObject;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;
import unnamed.XmlUtils;

public class TicketLineModel {

    private static final NumberFormat shortValue = new DecimalFormat("#,##0.00");

    private double base;

    private double taxFee;

    private double count;

    private String _id;

    private Integer line;

    private String name;

    private String product;

    private ProductModel productModel;

    private double price;

    private String tax;

    private String ticket;

    private double unitPrice;

    /**
     * total is the gross line price. Total 125, count 5 and rate 0.25 give unitPrice 25, base 100
     * and tax 25. The product and its tax category must be non-null. A count of 0 makes unitPrice
     * infinite or NaN through double division.
     */
    public TicketLineModel(String id, Integer line, ProductModel product,
                           String ticket, double count, String tax, double total) {
        this._id = id;
        this.line = line;
        this.productModel = product;
        this.product = product.getId();
        this.ticket = ticket;
        this.count = count;
        this.tax = tax;
        this.price = total;

        this.unitPrice = total / count;

        this.name = this.productModel.getName();

        final double rate = this.productModel.getTaxCategoryModel().getRate();
        setBase(total / (1 + rate));
        setTax(getBase() * rate);
    }

    /**
     * Stores the unitPrice argument as price and divides it by count for the unitPrice field, as
     * the other constructor does. The product id string is left null, and the name is taken from
     * productname rather than from the product.
     */
    public TicketLineModel(String id, int line, String productname, ProductModel product,
                           String ticket, double count, String tax, double unitPrice) {
        this._id = id;
        this.line = line;
        this.productModel = product;
        this.product = null;
        this.ticket = ticket;
        this.count = count;
        this.tax = tax;
        this.price = unitPrice;
        this.name = productname;

        this.unitPrice = unitPrice / count;

        final double rate = product.getTaxCategoryModel().getRate();
        setBase(unitPrice / (1 + rate));
        setTax(getBase() * rate);
    }

    /**
     * Serialises the JSONObject back to a string for Gson. The constructors do not run, so the
     * derived fields hold whatever the JSON gives.
     */
    public static TicketLineModel fromJson(JSONObject json) {
        TicketLineModel result = (TicketLineModel) UiUtils2.createGson(
                ValueFormatter.ISO_PATTERN, null).fromJson(json.toString(),
                TicketLineModel.class);
        return result;
    }

    /**
     * Subtracts, reprices through recalculate and returns the new count: 3 minus 1 gives 2.
     * Nothing keeps the count from reaching zero or going negative.
     */
    public double decreaseCount(double nthou) {
        count -= nthou;
        this.recalculate();
        return count;
    }

    public double getBase() {
        return base;
    }

    public double getCount() {
        return count;
    }

    public String getId() {
        return _id;
    }

    public Integer getLine() {
        return line;
    }

    public double getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return name;
    }

    public double getTax() {
        return taxFee;
    }

    public String getTaxId() {
        return tax;
    }

    public String getTicket() {
        return ticket;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Allows a tolerance of 0.001: 2.0005 counts as whole, 2.5 does not.
     */
    public boolean hasFractionalCount() {
        return Math.abs(count - Math.rint(count)) > 0.001;
    }

    public void increaseCount(double nthou) {
        count += nthou;
        this.recalculate();
    }

    /**
     * With an own id the comparison is case-sensitive. Without one the argument is matched against
     * null, which never succeeds, so a line with no id matches nothing. The argument must be
     * non-null.
     */
    public boolean isSame(TicketLineModel ticketLine) {
        if (_id != null) {
            return _id.equals(ticketLine.getId());
        } else {
            return ticketLine.getId() == null ? false : ticketLine.getId()
                    .equalsIgnoreCase(_id);
        }
    }

    public String printCount() {
        return ValueFormatter.GROUPED_DECIMAL.format(count);
    }

    public String printName() {
        return XmlUtils.escapeXml(getProductName());
    }

    public String printPrice() {
        return ValueFormatter.CURRENCY.format(price);
    }

    /**
     * Zero and positive counts get an "x" prefix, so 3 prints as "x3", while negative counts are
     * printed without it.
     */
    public String printShortCount() {
        if (count < 0) {
            return ValueFormatter.INTEGER.format(count);
        } else {
            return "x" + ValueFormatter.INTEGER.format(count);
        }
    }

    public String printShortPrice() {
        return shortValue.format(unitPrice);
    }

    public String printShortValue() {
        return shortValue.format(price);
    }

    public String printValue() {
        return ValueFormatter.CURRENCY.format(price);
    }

    /**
     * Replaces unitPrice with the product's current sell price, discarding any value set through
     * setPrice. Sell price 10, count 3 and rate 0.25 give price 30, base 24 and tax 6.
     */
    public void recalculate() {
        unitPrice = getProductModel().getPriceSell();
        price = count * unitPrice;

        final double rate = getProductModel().getTaxCategoryModel().getRate();
        base = price / (1 + rate);
        taxFee = base * rate;
    }

    /**
     * Negates price, base and tax only; count and unitPrice keep their signs. A later recalculate
     * rebuilds all three from count and the sell price.
     */
    public void revert() {
        price *= -1;
        base *= -1;
        taxFee *= -1;
    }

    public void setBase(double base) {
        this.base = base;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public void setLine(Integer line) {
        this.line = line;
    }

    /**
     * total is gross. unitPrice is derived from the current count, so set the count first; a zero
     * count gives an infinite or NaN unit price.
     */
    public void setPrice(double total) {
        this.price = total;

        setUnitPrice(total / getCount());

        final double rate = getProductModel().getTaxCategoryModel().getRate();
        setBase(total / (1 + rate));
        setTax(getBase() * rate);
    }

    public void setProduct(String id) {
        product = id;
    }

    /**
     * Also overwrites the line name with the product's name. The product id string is set
     * separately through setProduct.
     */
    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
        this.name = productModel.getName();
    }

    public void setProductName(String name) {
        this.name = name;
    }

    public void setTax(double taxFee) {
        this.taxFee = taxFee;
    }

    public void setTaxId(String tax) {
        this.tax = tax;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

}

/*
 * Holds one stock movement: its id, date, reason code, product id, amount, price and the id of the
 * stock document it belongs to. All fields are final and are set either by the constructor or by
 * Gson in fromJson.
 */
package com.garbevo.takuin.app.model;

import java.io.Serializable;
import java.sql.Timestamp;

import unnamed.ValueFormatter;
import unnamed.UiUtils2;

public class StockDiaryModel implements Serializable {

    /**
     * StockCardReport.reasonCode reads these reason codes. NEW_YEAR is 5 even though it is
     * declared before 3 and 4.
     */
    public static final int IN_PURCHASE = 1;
    public static final int IN_REFUND = 2;
    public static final int NEW_YEAR = 5;
    public static final int OUT_BREAK = 3;
    public static final int OUT_SALE = 4;
    private final Timestamp date;
    private final int reason;
    /**
     * Boxed so they can be null; StockCardReport.Row.printAmount treats a null amount as zero.
     */
    private final Double amount, price;
    private final String _id, product;
    /**
     * Id of the stockdocument row this entry belongs to; may be null.
     */
    private final String stockdocument;

    public StockDiaryModel(String id, Timestamp date, int reason, String product, Double amount, Double price, String stockdocument) {
        this._id = id;
        this.date = date;
        this.reason = reason;
        this.product = product;
        this.amount = amount;
        this.price = price;
        this.stockdocument = stockdocument;
    }

    /**
     * Parses one JSON object with the Gson that UiUtils2.createGson builds for the
     * ValueFormatter.ISO_PATTERN date format. Gson fills the fields directly rather than through
     * the constructor.
     */
    public static StockDiaryModel fromJson(String json) {
        return (StockDiaryModel) UiUtils2
                .createGson(ValueFormatter.ISO_PATTERN, null)
                .fromJson(json, StockDiaryModel.class);
    }

    public Double getAmount() {
        return amount;
    }

    public Timestamp getDate() {
        return date;
    }

    public String getId() {
        return _id;
    }

    public Double getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public int getReason() {
        return reason;
    }

    public String getStockdocument() {
        return stockdocument;
    }

}

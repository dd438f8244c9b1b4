/*
 * Represents one payment attached to a receipt: a numeric type code, an amount and an optional
 * transaction reference, convertible to and from JSON. Several payment codes have a matching
 * refund code, and InvoiceFilter.PaymentGroup groups those pairs.
 */
package com.garbevo.takuinsharedlib.model;

import java.util.UUID;

import com.google.gson.JsonElement;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class PaymentModel {

    /**
     * Codes stored in the type field. Cash, card, bank and voucher each have a refund code one
     * above them, for example CARD 2 and CARD_REFUND 3, or BANK 6 and BANK_REFUND 7.
     */
    public final static int PAYMENT_CASH = 0;
    public final static int PAYMENT_CASH_REFUND = 1;
    public final static int PAYMENT_CARD = 2;
    public final static int PAYMENT_CARD_REFUND = 3;
    public final static int PAYMENT_IN = 4;
    public final static int PAYMENT_OUT = 5;
    public final static int PAYMENT_BANK = 6;
    public final static int PAYMENT_BANK_REFUND = 7;
    public final static int PAYMENT_TIP = 8;
    public final static int PAYMENT_VOUCHER = 9;
    public final static int PAYMENT_VOUCHER_REFUND = 10;
    public final static int PAYMENT_DEPOSIT_IN = 11;
    public final static int PAYMENT_DEPOSIT_OUT = 12;

    /**
     * Fixed at construction; it is a random UUID unless the caller supplies one.
     */
    private final String _id;
    private final String receipt;
    private int type;
    private double total;
    private String transaction_id;

    /**
     * Creates a new payment with a freshly generated random UUID as its id.
     */
    public PaymentModel(String receipt, int type, double total, String transaction_id) {
        this._id = UUID.randomUUID().toString();
        this.receipt = receipt;
        this.type = type;
        this.total = total;
        this.transaction_id = transaction_id;
    }

    /**
     * Keeps the id the caller passes instead of generating one.
     */
    public PaymentModel(String id, String receipt, int type, double total, String transaction_id) {
        this._id = id;
        this.receipt = receipt;
        this.type = type;
        this.total = total;
        this.transaction_id = transaction_id;
    }

    public static PaymentModel fromJson(String string) {
        PaymentModel result = (PaymentModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(string, PaymentModel.class);
        return result;
    }

    /**
     * Sets only the id and receipt. Until setters run, type is 0 (equal to PAYMENT_CASH), total is
     * 0.0 and the transaction is null.
     */
    public PaymentModel(String receipt) {
        this._id = UUID.randomUUID().toString();
        this.receipt = receipt;
    }

    public String getId() {
        return _id;
    }

    public String getReceipt() {
        return receipt;
    }

    public double getTotal() {
        return total;
    }

    public String getTransaction() {
        return transaction_id;
    }

    public int getType() {
        return type;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTransaction(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Serializes this object to a JSON tree, using the same createGson arguments as fromJson.
     */
    public JsonElement toJson() {
        return UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).toJsonTree(this);
    }

}

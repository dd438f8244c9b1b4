/*
 * Declares storage of payments tied to receipts: lookup by receipt or by ID, insert with a method,
 * amount and reference, bulk import from a JSONArray, JSON export of all payments or of one
 * receipt's payments, and deletion.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.database.sqlite.SQLiteException;

import com.garbevo.takuinsharedlib.model.PaymentModel;

import org.json.JSONArray;
import org.xml.sax.SAXException;

import com.google.gson.JsonElement;

public interface IPayment {
    PaymentModel getByReceipt(String receiptID);

    PaymentModel get(String id) throws Exception;

    PaymentModel insert(String receiptID, int paymentMethod, double amount, String reference) throws SAXException;

    boolean insertAll(JSONArray array) throws Exception;

    JsonElement getJsonObject() throws Exception;

    JsonElement getJsonObjectByReceipt(String receiptID) throws Exception;

    int delete(String paymentID) throws Exception;

    long deleteAll() throws SQLiteException;
}

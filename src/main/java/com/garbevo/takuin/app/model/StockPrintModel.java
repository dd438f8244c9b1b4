/*
 * Holds what a stock printout needs: a device name, an invoice print format, and a map from
 * product to stock status text. getDate is not stored; it formats the current time on each call,
 * so two calls can return different values.
 */
package com.garbevo.takuin.app.model;

import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;

import java.util.Date;
import java.util.Map;

import unnamed.ValueFormatter;

public class StockPrintModel {
    private final String deviceName;
    private final Map<ProductModel, String> stockStatus;
    InvoicePrintFormatModel m_ihf;

    public StockPrintModel(String deviceName, InvoicePrintFormatModel invoiceFormat, Map<ProductModel, String> stockStatus) {
        this.m_ihf = invoiceFormat;
        this.deviceName = deviceName;
        this.stockStatus = stockStatus;
    }

    public String getDate() {
        return ValueFormatter.DOTTED_DATE_TIME.format(new Date());
    }

    public String getDeviceName() {
        return deviceName;
    }

    public InvoicePrintFormatModel getIhf() {
        return m_ihf;
    }

    public Map<ProductModel, String> getStockStatus() {
        return stockStatus;
    }
}

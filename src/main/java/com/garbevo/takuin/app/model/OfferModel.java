/*
 * An offer built from ticket lines, with tax lines grouped by tax. The constructor runs
 * calculateTaxes at once, which rebuilds taxLines from the tax category of each line's product and
 * adds each line's base into one OfferTaxLineModel per tax id. getSubtotal adds up the line bases,
 * while getTax adds up the grouped tax lines. The print methods format these totals as currency.
 */
package com.garbevo.takuin.app.model;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import unnamed.ValueFormatter;
import unnamed.XmlUtils;

/**
 * Ponuda sa stavkama i poreznim linijama.
 */
public class OfferModel {
    private final ArrayList<TicketLineModel> ticketLines;
    private ArrayList<OfferTaxLineModel> taxLines;
    private final String title;
    private String operater;

    /**
     * The list is kept as passed, not copied, so later changes to it show up in the totals; after
     * lines change, calculateTaxes must run again to refresh taxLines.
     */
    public OfferModel(ArrayList<TicketLineModel> ticketLines, boolean taxForSinglePrice, String name) {
        this.ticketLines = ticketLines;
        this.taxLines = null;
        this.operater = null;
        this.title = name;
        calculateTaxes(taxForSinglePrice);
    }

    /**
     * Merges by tax id through isSame: a matching line grows its base, otherwise a new line starts
     * with this base. Two lines with bases 100 and 50 under the same 0.25 rate end as one tax line
     * with base 150 and amount 37.5.
     */
    private void addTax(TaxModel taxModel, double base) {
        for (OfferTaxLineModel tax1 : taxLines) {
            if (tax1.getTax().isSame(taxModel.getId())) {
                tax1.add(base);
                return;
            }
        }
        taxLines.add(new OfferTaxLineModel(taxModel, base));
    }

    private void newTaxLines() {
        taxLines = new ArrayList<OfferTaxLineModel>();
    }

    /**
     * When taxForSinglePrice is false, taxes whose print name equals PDV (ignoring case) are left
     * out; when it is true, every tax is included. Each tax is copied into a new TaxModel with id,
     * name, print name and rate before merging, so the tax lines do not hold the product's own
     * TaxModel objects.
     */
    public void calculateTaxes(boolean taxForSinglePrice) {
        TaxModel tax1;
        // Starts from an empty list, so repeated calls replace the earlier results instead of
        // adding to them.
        newTaxLines();
        for (TicketLineModel line : ticketLines) {
            for (TaxModel taxModel : line.getProductModel().getTaxCategoryModel().getTaxes()) {
                if (!taxForSinglePrice) {
                    if (!StringUtils.equalsIgnoreCase(taxModel.getPrintName(), "PDV")) {
                        tax1 = new TaxModel(taxModel.getId(), taxModel.getName(), taxModel.getPrintName(), taxModel.getRate());
                        addTax(tax1, line.getBase());
                    }
                } else {
                    tax1 = new TaxModel(taxModel.getId(), taxModel.getName(), taxModel.getPrintName(), taxModel.getRate());
                    addTax(tax1, line.getBase());
                }
            }
        }
    }

    public String getOperater() {
        return operater;
    }

    public double getSubtotal() {
        double result = 0;
        for (TicketLineModel line : ticketLines) {
            result += line.getBase();
        }
        return result;
    }

    public double getTax() {
        double result = 0;
        if (taxLines == null) {
            for (TicketLineModel line : ticketLines) {
                result += line.getTax();
            }
        } else {
            for (OfferTaxLineModel taxLine : taxLines) {
                result += taxLine.getAmount();
            }
        }
        return result;
    }

    public ArrayList<OfferTaxLineModel> getTaxLines() {
        return taxLines;
    }

    public ArrayList<TicketLineModel> getTicketLines() {
        return ticketLines;
    }

    /**
     * Returns true as soon as one line reports a fractional count; an empty offer gives false.
     */
    public boolean hasFractionalCounts() {
        for (TicketLineModel itemsModel : ticketLines) {
            if (itemsModel.hasFractionalCount()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return ticketLines.isEmpty();
    }

    public String printSubTotal() {
        return ValueFormatter.CURRENCY.format(getSubtotal());
    }

    public String printTax() {
        return ValueFormatter.CURRENCY.format(getTax());
    }

    /**
     * The title is XML-escaped before it is returned.
     */
    public String printTitle() {
        return XmlUtils.escapeXml(this.title);
    }

    /** Ima li barem jedna porezna linija šifru "PDV". */
    public boolean printVAT() {
        // Scans every tax line without stopping early. The result stays false when taxLines is
        // null, and also after calculateTaxes ran with taxForSinglePrice false, because PDV taxes
        // are filtered out in that case.
        boolean doVat = false;
        if (taxLines != null) {
            for (OfferTaxLineModel taxLine : taxLines) {
                if (StringUtils.equalsIgnoreCase(taxLine.fiscalCode(), "PDV")) {
                    doVat = true;
                }
            }
        }
        return doVat;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }
}

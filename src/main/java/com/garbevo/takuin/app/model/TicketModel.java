/*
 * Keeps one sales ticket: its id, number, operator, a type code and an observable list of ticket
 * lines, plus tax lines derived from those lines. Methods that add, remove, reorder, re-price or
 * clear lines change the list in place and then call set on the ObservableValue with the same
 * list, so observers hear of each change. A null list counts as empty for the read methods, and
 * lines added through addTicketLine are then dropped. Tax lines stay null until calculateTaxes or
 * setTaxLines runs, and getTax and printVAT change behaviour on that. Subtotal and total are
 * summed from the lines and rounded half-up to two decimals.
 */
package com.garbevo.takuin.app.model;

import android.content.Context;
import android.os.Build;

import com.garbevo.takuin.app.io.UserPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import unnamed.CollectionCompat;
import unnamed.ObservableValue;
import unnamed.StringUtils;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class TicketModel {
    /**
     * Values for type; both constructors without a type argument leave type at RECEIPT_NORMAL.
     */
    public static int RECEIPT_NORMAL = 0;
    public static int RECEIPT_REFUND = 1;
    public static int RECEIPT_PAYMENT = 2;

    /**
     * Holds the ArrayList of TicketLineModel; every read casts the stored value back to that list
     * type.
     */
    private final ObservableValue ticketLines;
    /**
     * Null means taxes have not been calculated, so getTax sums per-line taxes instead and
     * printVAT returns false.
     */
    private ArrayList<TaxLineModel> taxLines;
    private String _id;
    private Integer number;
    private String operater;
    private int type;

    /**
     * Merges by tax id: the first tax line whose tax has the same id takes the extra base,
     * otherwise a new line owned by this ticket starts with it. For example, bases 10 and 5 under
     * one tax id give one tax line built from 10 and then increased by 5.
     */
    private void addTax(TaxModel fiscalTax, double base) {
        Iterator<TaxLineModel> it = taxLines.iterator();
        while (it.hasNext()) {
            TaxLineModel c = it.next();
            if (c.getTax().isSame(fiscalTax.getId())) {
                c.add(base);
                return;
            }
        }
        taxLines.add(new TaxLineModel(this, fiscalTax, base));
    }

    /**
     * Parses with the shared Gson setup that reads dates in the ISO pattern.
     */
    public static TicketModel fromJson(String data) {
        return (TicketModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(data, TicketModel.class);
    }

    private void newTaxLines() {
        taxLines = new ArrayList<>();
    }

    /**
     * Finds the product with the same id, swaps it into the line and re-prices the line as count
     * times the new sell price, so a count of 2 at 4.00 becomes 8.00. Returns false when no
     * product matches, which refreshTicketLines uses to drop the line.
     */
    private boolean refreshTicketLineProduct(TicketLineModel t,
                                             ArrayList<ProductModel> products) {
        for (ProductModel p : products) {
            if (p.isSame(t.getProductModel().getId())) {
                t.setProductModel(p);
                double count = t.getCount();
                double price = p.getPriceSell();
                t.setPrice(count * price);
                return true;
            }
        }
        return false;
    }

    /**
     * The count is added to an existing line for the same product only when that line is last, or
     * when the element the iterator reads next holds a different product instance. Otherwise a new
     * line numbered i is created at count times the product's sell price. If the list is null, addTicketLine
     * drops the new line but it is still returned.
     */
    public TicketLineModel addProduct(ProductModel product, double count) {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        int i = 1;
        if (lines != null) {
            Iterator it = lines.iterator();
            while (it.hasNext()) {
                TicketLineModel l = (TicketLineModel) it.next();
                if (product.isSame(l.getProductModel().getId()) &&
                        (!it.hasNext() || (((TicketLineModel) it.next()).getProductModel() != l.getProductModel()))) {
                    l.increaseCount(count);
                    ticketLines.set(lines);
                    return l;
                } else {
                    i++;
                }
            }
        }
        // i starts at 1 and grew by one for each loop pass that did not merge. The price is count
        // times sell price, so 3 at 2.50 gives 7.50, and the tax category id is copied from the
        // product.
        TicketLineModel l = new TicketLineModel(UUID.randomUUID().toString(), i, product,
                getId(), count, product.getTaxCategoryModel().getId(), count * product.getPriceSell());
        addTicketLine(l);
        return l;
    }

    public void addTicketLine(TicketLineModel t) {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            lines.add(t);
            ticketLines.set(lines);
        }
    }

    /**
     * The tax lines are rebuilt from scratch, so repeated calls never double count. When VAT
     * calculation is off, taxes for which StringUtils.isTaxCode holds against "PDV" are skipped.
     * Afterwards the tax lines are non-null even if empty, so getTax sums them instead of the
     * per-line taxes.
     */
    public void calculateTaxes(Context ctx) {
        newTaxLines();
        UserPreferences prefs = new UserPreferences(ctx);
        boolean calculateVAT = prefs.getCalculateVAT();
        // This local shadows the field, so the observable has to be reached through
        // this.ticketLines.
        ArrayList<TicketLineModel> ticketLines = (ArrayList<TicketLineModel>) this.ticketLines.get();
        if (ticketLines != null) {
            for (TicketLineModel l : ticketLines) {
                TaxCategoryModel cat = l.getProductModel().getTaxCategoryModel();
                for (TaxModel tax : cat.getTaxes()) {
                    if (!calculateVAT) {
                        if (!StringUtils.isTaxCode(tax.getPrintName(), "PDV")) {
                            // A fresh TaxModel is built from the tax's id, name, print name and
                            // rate, so the tax lines hold their own TaxModel objects, not the ones
                            // in the category.
                            addTax(new TaxModel(tax.getId(), tax.getName(),
                                    tax.getPrintName(), tax.getRate()), l.getBase());
                        }
                    } else {
                        addTax(new TaxModel(tax.getId(), tax.getName(),
                                tax.getPrintName(), tax.getRate()), l.getBase());
                    }
                }
            }
        }
    }

    public String getId() {
        return _id;
    }

    public Integer getNumber() {
        return number;
    }

    public ObservableValue getObservableLines() {
        return ticketLines;
    }

    public String getOperater() {
        return operater;
    }

    /**
     * getTicketLines never returns null, so a missing list yields an empty set. Lines with no
     * product or no code are skipped, and the set keeps a code only once even if several lines
     * share it.
     */
    public Set<String> getResolvedProductCodes() {
        Set<String> codes = new HashSet<>();
        for (TicketLineModel line : getTicketLines()) {
            if (line == null || line.getProductModel() == null) {
                continue;
            }
            String code = line.getProductModel().getCode();
            if (code != null) {
                codes.add(code);
            }
        }
        return codes;
    }

    public double getSubtotal() {
        double res = 0;
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            for (TicketLineModel t : lines) {
                res += t.getBase();
            }
        }
        // new BigDecimal(double) takes the exact binary value of the sum, which is then rounded
        // half-up to two places, so 12.3456 becomes 12.35.
        BigDecimal result = new BigDecimal(res);
        result = result.setScale(2, RoundingMode.HALF_UP);
        return result.doubleValue();
    }

    /**
     * Tax-line amounts win whenever tax lines exist, even an empty list, which gives 0. Neither
     * branch rounds the result, unlike getSubtotal and getTotal.
     */
    public double getTax() {
        if (taxLines != null) {
            double r = 0;
            for (TaxLineModel l : taxLines) {
                r += l.getAmount();
            }
            return r;
        }
        double res = 0;
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            for (TicketLineModel t : lines) {
                res += t.getTax();
            }
        }
        return res;
    }

    public ArrayList<TaxLineModel> getTaxLines() {
        return taxLines;
    }

    /**
     * A null list is replaced by a new empty one and stored, which also notifies observers.
     */
    public ArrayList<TicketLineModel> getTicketLines() {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines == null) {
            lines = new ArrayList<>();
            ticketLines.set(lines);
        }
        return lines;
    }

    /**
     * Sums line prices instead of bases and rounds the same way as getSubtotal.
     */
    public double getTotal() {
        double res = 0;
        ArrayList<TicketLineModel> l = (ArrayList<TicketLineModel>) ticketLines.get();
        if (l != null) {
            for (TicketLineModel t : l) {
                res += t.getPrice();
            }
        }
        BigDecimal result = new BigDecimal(res);
        result = result.setScale(2, RoundingMode.HALF_UP);
        return result.doubleValue();
    }

    public int getType() {
        return type;
    }

    public boolean hasCanceledTicketLine() {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            for (TicketLineModel t : lines) {
                // Only a negative count marks a line as canceled; a count of zero does not.
                if (t.getCount() < 0.0D) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmpty() {
        ArrayList<TicketLineModel> tl = (ArrayList<TicketLineModel>) ticketLines.get();
        if (tl != null) {
            return tl.isEmpty();
        }
        return true;
    }

    /**
     * Notify observers that ticket lines have changed even though the list instance is unchanged.
     */
    public void notifyTicketsChanged() {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            ticketLines.set(lines);
        }
    }

    public boolean printVAT() {
        boolean res = false;
        // Stays false unless some tax line's fiscal code passes the "PDV" check.
        if (taxLines != null) {
            for (TaxLineModel tax : taxLines) {
                if (StringUtils.isTaxCode(tax.fiscalCode(), "PDV")) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Lines whose product is missing from the given list are removed, and the rest are re-priced
     * by refreshTicketLineProduct during the same pass. Observers are notified once after all
     * lines are handled, and not at all for a null or empty list.
     */
    public void refreshTicketLines(ArrayList<ProductModel> products) {
        ArrayList<TicketLineModel> l = (ArrayList<TicketLineModel>) ticketLines.get();
        if (l != null && !l.isEmpty()) {
            // Both branches give the same result. API 24 and later goes through
            // CollectionCompat.removeIf, and older versions remove through the iterator to avoid a
            // ConcurrentModificationException.
            if (Build.VERSION.SDK_INT >= 24) {
                CollectionCompat.removeIf(l, t -> !refreshTicketLineProduct(t, products));
            } else {
                Iterator<TicketLineModel> it = l.iterator();
                while (it.hasNext()) {
                    TicketLineModel t = it.next();
                    if (!refreshTicketLineProduct(t, products)) {
                        it.remove();
                    }
                }
            }
            ticketLines.set(l);
        }
    }

    /**
     * Only the first line matching by isSame is removed, and observers are notified only if
     * something was removed.
     */
    public void removeLine(TicketLineModel model) {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            Iterator<TicketLineModel> it = lines.iterator();
            while (it.hasNext()) {
                TicketLineModel n = it.next();
                if (n.isSame(model)) {
                    it.remove();
                    ticketLines.set(lines);
                    break;
                }
            }
        }
    }

    /**
     * Operator and type are kept. The same list instance is cleared instead of replaced, so anyone
     * holding it sees it empty, and tax lines go back to not calculated.
     */
    public void reset() {
        setId(UUID.randomUUID().toString());
        setNumber(null);
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            lines.clear();
            ticketLines.set(lines);
        }
        taxLines = null;
    }

    public void setId(String id) {
        _id = id;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public void setTaxLines(ArrayList<TaxLineModel> taxLines) {
        this.taxLines = taxLines;
    }

    /**
     * Replaces the whole list and may store null, which the other methods then treat as empty.
     */
    public void setTicketLines(ArrayList<TicketLineModel> lines) {
        ticketLines.set(lines);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * ArrayList.add throws IndexOutOfBoundsException when lineNumber is negative or greater than
     * the list size.
     */
    public void addTicketLine(int lineNumber, TicketLineModel line) {
        ArrayList<TicketLineModel> lines = (ArrayList<TicketLineModel>) ticketLines.get();
        if (lines != null) {
            lines.add(lineNumber, line);
            ticketLines.set(lines);
        }
    }

    public TicketModel() {
        ticketLines = new ObservableValue(new ArrayList());
        this.taxLines = null;
        this._id = null;
        this.number = null;
        this.operater = null;
        this.type = RECEIPT_NORMAL;
    }

    public TicketModel(String id, Integer number, String operater, int type) {
        ticketLines = new ObservableValue(new ArrayList());
        this.taxLines = null;
        this._id = id;
        this.number = number;
        this.operater = operater;
        this.type = type;
    }

    public TicketModel(String id, Integer number, String operater, int type,
                       ArrayList<TicketLineModel> lines) {
        // Wraps the caller's list, possibly null, instead of a new empty one.
        ticketLines = new ObservableValue(lines);
        this.taxLines = null;
        this._id = id;
        this.number = number;
        this.operater = operater;
        this.type = type;
    }

    public void removeLine(int lineNumber) {
        ArrayList<TicketLineModel> tl = (ArrayList<TicketLineModel>) ticketLines.get();
        // An index at or past the end is ignored without notifying observers.
        if (tl != null && tl.size() > lineNumber) {
            tl.remove(lineNumber);
            ticketLines.set(tl);
        }
    }
}

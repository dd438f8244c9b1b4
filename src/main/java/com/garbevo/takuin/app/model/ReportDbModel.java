/*
 * Collects the figures of one sales report: per-category, per-user, per-product and tip sale
 * lines, tax and payment lines, closed-cash sessions, scalar money totals, counts, an invoice
 * range and a start and end timestamp. Callers fill it through the add* methods and setters, then
 * read either the raw values or the print* strings formatted through ValueFormatter. getTotal sums
 * the payment totals, and getRegisterTotal adds cash movements, the cash minimum and deposit
 * movements on top of that. The four nested classes are the line items, and ClosedCashCalculation
 * carries its own tax and payment lines with a running tax total.
 */
package com.garbevo.takuin.app.model;

import android.content.Context;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.TakuinApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import unnamed.ValueFormatter;
import unnamed.AppHolder;
import unnamed.XmlUtils;

public class ReportDbModel {

/**
 * The lists are created once in the constructor and never replaced, so the getters return these
 * same instances, and any change a caller makes to a returned list alters the report.
 */
private final ArrayList<SaleCalculation> categorySaleReport, userSaleReport, productsSaleReport, userTipReport;
    private final ArrayList<TaxCalculation> taxReports;
    private final ArrayList<PaymentCalculation> paymentReports;
    private final ArrayList<ClosedCashCalculation> closedCashReports;
    /**
     * Both stay null until set. While both are null, isEmpty treats the report as empty and the
     * date print methods return an empty string.
     */
    private Timestamp dateStart, dateEnd;
    private int reportNr;
    /**
     * All start at 0.0. getTotal and getRegisterTotal add the refund and out totals exactly as
     * stored, but the print methods show them with their sign flipped.
     */
    private double cardTotal, cardRefundTotal, cashTotal, cashRefundTotal, tipTotal, bankTotal,
            inTotal, outTotal, cashMinimum;
    private double depositHeldCash, depositHeldCard, depositInTotal, depositOutTotal;
    /**
     * receiptsCount also gates printInvoiceFrom and printInvoiceTo: with zero receipts the invoice
     * range prints blank.
     */
    private int receiptsCount, taxReceiptsCount, invoiceFrom, invoiceTo;

    /**
     * The zero assignments repeat Java's field defaults. dateStart, dateEnd and reportNr are left
     * unset, so a new report counts as empty.
     */
    public ReportDbModel() {
        taxReports = new ArrayList<>();
        productsSaleReport = new ArrayList<>();
        categorySaleReport = new ArrayList<>();
        userSaleReport = new ArrayList<>();
        paymentReports = new ArrayList<>();
        closedCashReports = new ArrayList<>();
        userTipReport = new ArrayList<>();
        depositHeldCash = 0.0;
        depositHeldCard = 0.0;
        depositInTotal = 0.0;
        depositOutTotal = 0.0;
        cardTotal = 0.0;
        bankTotal = 0.0;
        cashTotal = 0.0;
        cashRefundTotal = 0.0;
        cardRefundTotal = 0.0;
        tipTotal = 0.0;
        inTotal = 0.0;
        outTotal = 0.0;
        cashMinimum = 0.0;
        receiptsCount = 0;
        taxReceiptsCount = 0;
        invoiceFrom = 0;
        invoiceTo = 0;
    }

    /**
     * c becomes the count and s the amount of the new line, in that order, and the product, user
     * and tip variants follow the same order. SaleCalculation replaces a null name with the
     * discounts label.
     */
    public void addCategorySaleReport(String name, double c, double s) {
        categorySaleReport.add(new SaleCalculation(name, c, s));
    }

    public void addClosedCashReport(ClosedCashCalculation closedCashReport) {
        closedCashReports.add(closedCashReport);
    }

    public void addPaymentReport(String type, double total) {
        paymentReports.add(new PaymentCalculation(type, total));
    }

    public void addProductSaleReport(String name, double c, double s) {
        productsSaleReport.add(new SaleCalculation(name, c, s));
    }

    /**
     * TaxCalculation rounds base and amount to cents. Unlike ClosedCashCalculation.addTaxReports,
     * this method keeps no running tax total.
     */
    @SuppressWarnings("SameParameterValue")
    public void addTaxReports(int receiptCount, String name, double base, double amount) {
        TaxCalculation taxCal =  new TaxCalculation(receiptCount, name, base, amount, 0);
        taxReports.add(taxCal);
    }

    public void addUserSaleReport(String name, double c, double s) {
        userSaleReport.add(new SaleCalculation(name, c, s));
    }

    public void addUserTipReport(String name, double c, double s) {
        userTipReport.add(new SaleCalculation(name, c, s));
    }

    public double getBankTotal() {
        return bankTotal;
    }

    public double getCardRefundTotal() {
        return cardRefundTotal;
    }

    public double getCardTotal() {
        return cardTotal;
    }

    public double getCashMinimum() {
        return cashMinimum;
    }

    public double getCashRefundTotal() {
        return cashRefundTotal;
    }

    public double getCashTotal() {
        return cashTotal;
    }

    public ArrayList<SaleCalculation> getCategorySaleReport() {
        return categorySaleReport;
    }

    public List<ClosedCashCalculation> getClosedCashReports() {
        return closedCashReports;
    }

    public Timestamp getDateEnd() {
        return dateEnd;
    }

    public Timestamp getDateStart() {
        return dateStart;
    }

    public double getDepositHeldCard() {
        return depositHeldCard;
    }

    public double getDepositHeldCash() {
        return depositHeldCash;
    }

    public double getDepositInTotal() {
        return depositInTotal;
    }

    public double getDepositOutTotal() {
        return depositOutTotal;
    }

    public double getInTotal() {
        return inTotal;
    }

    public int getInvoiceFrom() {
        return invoiceFrom;
    }

    public int getInvoiceTo() {
        return invoiceTo;
    }

    public double getOutTotal() {
        return outTotal;
    }

    /**
     * Counts payment lines rather than summing money; getTipsCount does the same for the tip
     * lines.
     */
    public int getPaymentCount() {
        return paymentReports.size();
    }

    public ArrayList<PaymentCalculation> getPaymentReports() {
        return paymentReports;
    }

    public String getPrintBankTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(bankTotal);
    }

    /**
     * Prints the stored value negated: for example, cardRefundTotal = -12.5 is formatted as 12.5,
     * while getTotal adds it unchanged. getPrintCashRefundTotal and getPrintOutTotal flip the sign
     * the same way.
     */
    public String getPrintCardRefundTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format((-1) * cardRefundTotal);
    }

    public String getPrintCardTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(cardTotal);
    }

    public String getPrintCashRefundTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format((-1) * cashRefundTotal);
    }

    public String getPrintCashTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(cashTotal);
    }

    public String getPrintDepositHeldCard() {
        return ValueFormatter.GROUPED_DECIMAL.format(depositHeldCard);
    }

    public String getPrintDepositHeldCash() {
        return ValueFormatter.GROUPED_DECIMAL.format(depositHeldCash);
    }

    public String getPrintDepositInTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(depositInTotal);
    }

    public String getPrintDepositOutTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(depositOutTotal);
    }

    public String getPrintInTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(inTotal);
    }

    public String getPrintOutTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format((-1) * outTotal);
    }

    public String getPrintTipTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(tipTotal);
    }

    public ArrayList<SaleCalculation> getProductsSaleReport() {
        return productsSaleReport;
    }

    public int getReceiptsCount() {
        return receiptsCount;
    }

    /**
     * Builds on getTotal, so payments, refunds and tips are included. Example: getTotal 140,
     * inTotal 20, outTotal -5, cashMinimum 100 and both deposit totals 0 give 140 + 20 - 5 + 100 =
     * 255. The held deposit amounts are not part of this sum.
     */
    public double getRegisterTotal() {
        return getTotal() + inTotal + outTotal + cashMinimum
                + depositInTotal + depositOutTotal;
    }

    public int getReportNr() {
        return reportNr;
    }

    public int getTaxReceiptsCount() {
        return taxReceiptsCount;
    }

    public ArrayList<TaxCalculation> getTaxReports() {
        return taxReports;
    }

    public int getTipsCount() {
        return userTipReport.size();
    }

    /**
     * Adds the six stored totals as they are. Refund totals are not subtracted, so their stored
     * sign decides their effect on the result.
     */
    public double getTotal() {
        return cashTotal + cardTotal + bankTotal + cashRefundTotal + cardRefundTotal + tipTotal;
    }

    public ArrayList<SaleCalculation> getUserSaleReport() {
        return userSaleReport;
    }

    public ArrayList<SaleCalculation> getUserTipReport() {
        return userTipReport;
    }

    /**
     * Looks only at the two timestamps. Lines and totals added without setting either date still
     * leave the report counted as empty.
     */
    public boolean isEmpty() {
        return dateStart == null && dateEnd == null;
    }

    public String printCashMinimum() {
        return ValueFormatter.GROUPED_DECIMAL.format(cashMinimum);
    }

    /**
     * A null end date returns an empty string without reaching the formatter; printDateStart
     * follows the same rule.
     */
    public String printDateEnd() {
        if (dateEnd != null) {
            return ValueFormatter.DOTTED_DATE_TIME.format(dateEnd);
        } else {
            return "";
        }
    }

    public String printDateStart() {
        if (dateStart != null) {
            return ValueFormatter.DOTTED_DATE_TIME.format(dateStart);
        } else {
            return "";
        }
    }

    /**
     * Depends on receiptsCount rather than on invoiceFrom: with no receipts the value is blank
     * even if invoiceFrom was set.
     */
    public String printInvoiceFrom() {
        if (receiptsCount > 0) {
            return String.valueOf(invoiceFrom);
        } else {
            return "";
        }
    }

    public String printInvoiceTo() {
        if (receiptsCount > 0) {
            return String.valueOf(invoiceTo);
        } else {
            return "";
        }
    }

    public String printRegisterTotal() {
        return ValueFormatter.GROUPED_DECIMAL.format(getRegisterTotal());
    }

    public void setBankTotal(double bankTotal) {
        this.bankTotal = bankTotal;
    }

    public void setCardRefundTotal(double cardRefundTotal) {
        this.cardRefundTotal = cardRefundTotal;
    }

    public void setCardTotal(double cardTotal) {
        this.cardTotal = cardTotal;
    }

    public void setCashMinimum(double cashMinimum) {
        this.cashMinimum = cashMinimum;
    }

    public void setCashRefundTotal(double cashRefundTotal) {
        this.cashRefundTotal = cashRefundTotal;
    }

    public void setCashTotal(double cashTotal) {
        this.cashTotal = cashTotal;
    }

    public void setDateEnd(Timestamp dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(Timestamp dateStart) {
        this.dateStart = dateStart;
    }

    public void setDepositHeldCard(double depositHeldCard) {
        this.depositHeldCard = depositHeldCard;
    }

    public void setDepositHeldCash(double depositHeldCash) {
        this.depositHeldCash = depositHeldCash;
    }

    public void setDepositInTotal(double depositInTotal) {
        this.depositInTotal = depositInTotal;
    }

    public void setDepositOutTotal(double depositOutTotal) {
        this.depositOutTotal = depositOutTotal;
    }

    public void setInTotal(double inTotal) {
        this.inTotal = inTotal;
    }

    public void setInvoiceFrom(int invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }

    public void setInvoiceTo(int invoiceTo) {
        this.invoiceTo = invoiceTo;
    }

    public void setOutTotal(double outTotal) {
        this.outTotal = outTotal;
    }

    public void setReceiptsCount(int receiptsCount) {
        this.receiptsCount = receiptsCount;
    }

    public void setReportNr(int reportNr) {
        this.reportNr = reportNr;
    }

    public void setTaxReceiptsCount(int taxReceiptsCount) {
        this.taxReceiptsCount = taxReceiptsCount;
    }

    public void setTipTotal(double tipTotal) {
        this.tipTotal = tipTotal;
    }

    /** Container class  */
    public static class ClosedCashCalculation {

        private final int m_receiptCount;
        private final int m_sequence;
        private final int m_ticketMin;
        private final int m_ticketMax;
        private final double m_total;
        private final Timestamp m_dateStart;
        private final Timestamp m_dateEnd;
        private final Timestamp m_dateClose;
        private final String m_session;
        private final ArrayList<TaxCalculation> taxReports;
        private final ArrayList<PaymentCalculation> paymentReports;
        /**
         * Running sum of the rounded amounts of every tax line added through addTaxReports. It is
         * the only mutable field, and only that method changes it.
         */
        private double taxTotal;

        /**
         * min and max become the ticket range, start and end the session span, and total the
         * session total. The tax and payment lists start empty.
         */
        public ClosedCashCalculation(String session, int receiptCount, int sequence, int min, int max, Timestamp start, Timestamp end, Timestamp dateClose, double total) {
            m_session = session;
            m_receiptCount = receiptCount;
            m_sequence = sequence;
            m_ticketMin = min;
            m_ticketMax = max;
            m_dateStart = start;
            m_dateEnd = end;
            m_dateClose = dateClose;
            m_total = total;
            taxReports = new ArrayList<>();
            paymentReports = new ArrayList<>();
            taxTotal = 0.0;
        }

        public void addPaymentReport(String type, double total) {
            paymentReports.add(new PaymentCalculation(type, total));
        }

        /**
         * Adds the already rounded amount to taxTotal. For example, amounts 2.344 and 1.236 are
         * stored as 2.34 and 1.24, so taxTotal becomes 3.58.
         */
        @SuppressWarnings("SameParameterValue")
        public void addTaxReports(int receiptCount, String name, double base, double amount) {
            TaxCalculation taxCal = new TaxCalculation(receiptCount, name, base, amount, 0);
            taxReports.add(taxCal);
            taxTotal += taxCal.getAmount();
        }

        public ArrayList<PaymentCalculation> getPaymentReports() {
            return paymentReports;
        }

        public String getSession(){
            return m_session;
        }

        public ArrayList<TaxCalculation> getTaxReports() {
            return taxReports;
        }

        public String printDateClose() {
            return ValueFormatter.DOTTED_DATE_TIME.format(m_dateClose);
        }

        public String printDateEnd() {
            return ValueFormatter.DOTTED_DATE_TIME.format(m_dateEnd);
        }

        public String printDateStart() {
            return ValueFormatter.DOTTED_DATE_TIME.format(m_dateStart);
        }

        public String printReceiptCount() {
            return ValueFormatter.INTEGER.format(m_receiptCount);
        }

        public String printSequence() {
            return ValueFormatter.INTEGER.format(m_sequence);
        }

        public String printTaxTotal() {
            return ValueFormatter.GROUPED_DECIMAL.format(taxTotal);
        }

        public String printTicketMax() {
            return ValueFormatter.INTEGER.format(m_ticketMax);
        }

        public String printTicketMin() {
            return ValueFormatter.INTEGER.format(m_ticketMin);
        }

        public String printTotal() {
            return ValueFormatter.GROUPED_DECIMAL.format(m_total);
        }

    }

    /** Container class  */
    public static class PaymentCalculation {

        private final double m_total;
        private final String m_type;

        public PaymentCalculation(String type, double total) {
            m_type = type;
            m_total = total;
        }

        /**
         * Static lookup from an integer payment code to a localized label, independent of any
         * instance. Codes 6 and 9 share the bank label, and codes 7 and 10 share the bank refund
         * label.
         */
        public static String getType(Context context, int paymentType) {
            switch (paymentType) {
                case 0:
                    return context.getString(R.string.payment_cash);
                case 1:
                    return context.getString(R.string.payment_cash_refund);
                case 2:
                    return context.getString(R.string.payment_card);
                case 3:
                    return context.getString(R.string.payment_card_refund);
                case 4:
                    return context.getString(R.string.payment_in);
                case 5:
                    return context.getString(R.string.payment_out);
                case 6:
                case 9:
                    return context.getString(R.string.payment_bank);
                case 7:
                case 10:
                    return context.getString(R.string.payment_bank_refund);
                case 8:
                    return context.getString(R.string.payment_tip);
                case 11:
                    return context.getString(R.string.payment_deposit_in);
                case 12:
                    return context.getString(R.string.payment_deposit_out);
            }
            // Codes outside 0 to 12 fall through the switch to this fixed, non-localized text.
            return "unknown";
        }

        public String printTotal() {
            return ValueFormatter.GROUPED_DECIMAL.format(m_total);
        }

        public String printType() {
            return m_type;
        }
    }

    /** Container class  */
    public static class SaleCalculation {

        private final double m_amount;
        private final double m_count;
        private final String m_name;

        /**
         * Reads the application instance from AppHolder, so that instance must be set before any
         * sale line is built.
         */
        public SaleCalculation(String name, double count, double amount) {
            // The cast throws ClassCastException if the held application is not a
            // TakuinApplication.
            Context c = (TakuinApplication) AppHolder.getInstance().application;
            m_name = name == null ? c.getString(R.string.discounts_label)
                    : name;
            m_count = count;
            m_amount = amount;
        }

        public String getName() {
            return m_name;
        }

        public String printAmount() {
            return ValueFormatter.GROUPED_DECIMAL.format(m_amount);
        }

        public String printCount() {
            // The count is a double, so it is printed with the decimal format rather than
            // ValueFormatter.INTEGER.
            return ValueFormatter.GROUPED_DECIMAL.format(m_count);
        }

        /**
         * Escapes the name for XML output; getName returns it unescaped.
         */
        public String printName() {
            return XmlUtils.escapeXml(m_name);
        }

    }

    /** Container class  */
    public static class TaxCalculation {

        private final double m_base;
        private final double m_amount;
        private final int m_receiptCount;
        private final String m_name;

        /**
         * Private, so outside code goes through the five-argument constructor below.
         */
        @SuppressWarnings("SameParameterValue")
        private TaxCalculation(int receiptCount, String name, double base, double amount) {
            m_receiptCount = receiptCount;
            m_name = name;
            // Rounds to two decimals by scaling up, rounding to a long and scaling back. Example:
            // 10.456 becomes 1045.6, then 1046, then 10.46.
            m_base = Math.round(base * 100) / 100.0;
            m_amount = Math.round(amount * 100) / 100.0;
        }

        public double getAmount() {
            return m_amount;
        }

        public double getBase() {
            return m_base;
        }

        public String getName() {
            return m_name;
        }

        public String getPrintAmount() {
            return ValueFormatter.GROUPED_DECIMAL.format(m_amount);
        }

        public String getPrintBase() {
            return ValueFormatter.GROUPED_DECIMAL.format(m_base);
        }

        public int getReceiptCount() {
            return m_receiptCount;
        }

        public String printName() {
            return XmlUtils.escapeXml(m_name);
        }

        /** Public entry point; the last argument is ignored. */
        public TaxCalculation(int receiptCount, String name, double base, double amount, int ignored) {
            this(receiptCount, name, base, amount);
        }

    }

}

/*
 * One tax bucket of an offer: a tax, the summed base of all lines under it, and the tax amount,
 * computed as rate times base. OfferModel creates one bucket per tax id and calls add for each
 * further line, which recomputes the amount from the new total base. The print methods show the
 * base, tax and total either through ValueFormatter currency and percent formats or in a compact
 * #,##0.00 form.
 */
package com.garbevo.takuin.app.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.CityColumns;
import unnamed.ValueFormatter;

/**
 * Porezni razdio predračuna po stopi.
 */
public class OfferTaxLineModel {

  private TaxModel taxModel;
  private String tax;
  private Double base;
  private Double amount;

  /** Kratki oblik iznosa s dvije decimale. */
  private static final NumberFormat shortValue = new DecimalFormat("#,##0.00");
  /** Kompaktni postotak bez decimala. */
  private static final NumberFormat shortPercent = new DecimalFormat("#,##0");

  /**
   * The rate is applied as a fraction: rate 0.25 on base 80 gives amount 20, and getTotal then
   * returns 100.
   */
  public OfferTaxLineModel(TaxModel taxModel, double base) {
    this.taxModel = taxModel;
    this.base = base;
    amount = taxModel.getRate() * base;
  }

  /**
   * Recomputes the amount from the whole base instead of adding this line's tax, so bases of 80
   * and then 40 at rate 0.25 give base 120 and amount 30.
   */
  public void add(double base) {
    // Covers a base set to null through setBase.
    if (this.base == null) {
      this.base = 0.0;
    }
    this.base = this.base + base;
    amount = this.taxModel.getRate() * this.base;
  }

  /** Šifra poreza iz njegova tiskanog naziva. */
  public String fiscalCode() {
    return taxModel.getPrintName();
  }

  public Double getAmount() {
    return amount;
  }

  public Double getBase() {
    return base;
  }

  public TaxModel getTax() {
    return taxModel;
  }

  public String getTaxId() {
    return tax;
  }

  public double getTotal() {
    return base + amount;
  }

  public String printName() {
    return CityColumns.normalize(taxModel.getPrintName());
  }

  public String printRate() {
    return ValueFormatter.PERCENT.format(getTax().getRate());
  }

  /** Kompaktni zapis stope. */
  public String printShortRate() {
    // Rate 0.25 prints as 25, with no percent sign and no decimals.
    return shortPercent.format(getTax().getRate() * 100);
  }

  /** Kompaktna verzija osnovice. */
  public String printShortSubTotal() {
    return shortValue.format(base);
  }

  /** Kompaktna verzija iznosa poreza. */
  public String printShortTax() {
    return shortValue.format(amount);
  }

  public String printShortTotal() {
    return shortValue.format(base + amount);
  }

  public String printSubTotal() {
    return ValueFormatter.CURRENCY.format(base);
  }

  public String printTax() {
    return ValueFormatter.CURRENCY.format(amount);
  }

  public String printTotal() {
    return ValueFormatter.CURRENCY.format(base + amount);
  }

  /**
   * The setters change base or amount separately; the amount is recomputed only when add is
   * called.
   */
  public void setAmount(Double amount) {
    this.amount = amount;
  }

  public void setBase(Double base) {
    this.base = base;
  }

  public void setTax(TaxModel tax) {
    this.taxModel = tax;
  }
}

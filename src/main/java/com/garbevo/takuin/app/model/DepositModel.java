/*
 * Immutable row of the deposit table, built by one constructor that takes every column. State and
 * tender are int codes compared against the class constants, and stateLabelRes and tenderLabelRes
 * map them to string resources. Name, phone and doc are not columns: getName, getPhone and getDoc
 * look each one up on demand in the attributes string through UiUtils.getAttribute.
 * formattedNumber builds the display number from the deposit's year and sequence number.
 */
package com.garbevo.takuin.app.model;

import com.garbevo.takuin.app.R;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;

import unnamed.UiUtils;

/**
 * Red unutar tablice depozita.
 */
public class DepositModel {
  public static final int STATE_OPEN = 0;
  public static final int STATE_SETTLED = 1;
  public static final int STATE_VOIDED = 2;
  public static final int TENDER_CARD = 1;
  public static final int TENDER_CASH = 0;

  private final double amount;
  private final String _id;
  private final Timestamp date;
  private final Timestamp settledDate;
  private final String settledBy;
  private final int number;
  private final int state;
  private final int tender;
  private final String session;
  private final String attributes;
  private final String damageReceipt;
  private final String person;
  private final String receipt;
  /**
   * Boxed so that a missing refunded or retained amount stays null; DepositInfo prints null as
   * zero.
   */
  private final Double refunded;
  private final Double retained;

  /**
   * Argument order differs from the field order: number and date follow id, and attributes comes
   * last.
   */
  public DepositModel(String id, int number, Timestamp date, String session, String receipt,
      String person, double amount, int tender, int state, Double refunded, Double retained,
      String damageReceipt, Timestamp settledDate, String settledBy, String attributes) {
    this._id = id;
    this.number = number;
    this.date = date;
    this.session = session;
    this.receipt = receipt;
    this.person = person;
    this.amount = amount;
    this.tender = tender;
    this.state = state;
    this.refunded = refunded;
    this.retained = retained;
    this.damageReceipt = damageReceipt;
    this.settledDate = settledDate;
    this.settledBy = settledBy;
    this.attributes = attributes;
  }

  /**
   * Takes the year of the deposit date, or the current year when date is null, and zero-pads the
   * sequence to four digits, so number 7 gives POL-<year>-0007 and 12345 prints in full; Locale.US
   * keeps the digits ASCII.
   */
  public String formattedNumber() {
    Calendar cal = Calendar.getInstance();
    if (date != null) {
      cal.setTimeInMillis(date.getTime());
    }
    return String.format(Locale.US, "POL-%d-%04d", cal.get(Calendar.YEAR), number);
  }

  public double getAmount() {
    return amount;
  }

  public String getAttributes() {
    return attributes;
  }

  public String getDamageReceipt() {
    return damageReceipt;
  }

  public Timestamp getDate() {
    return date;
  }

  /** Dohvatljivo iz atributa `doc`. */
  public String getDoc() {
    return UiUtils.getAttribute(attributes, "doc");
  }

  public String getId() {
    return _id;
  }

  /** Opcijski ime iz atributa `name`; ne postoji u modelu. */
  public String getName() {
    return UiUtils.getAttribute(attributes, "name");
  }

  public int getNumber() {
    return number;
  }

  public String getPerson() {
    return person;
  }

  /** Opcijski telefon iz atributa `phone`; ne postoji u modelu. */
  public String getPhone() {
    return UiUtils.getAttribute(attributes, "phone");
  }

  public String getReceipt() {
    return receipt;
  }

  public Double getRefunded() {
    return refunded;
  }

  public Double getRetained() {
    return retained;
  }

  public String getSession() {
    return session;
  }

  public String getSettledBy() {
    return settledBy;
  }

  public Timestamp getSettledDate() {
    return settledDate;
  }

  public int getState() {
    return state;
  }

  public int getTender() {
    return tender;
  }

  /**
   * Voided is checked first, then settled; any other state code, including unknown ones, falls
   * through to the open label.
   */
  public int stateLabelRes() {
    if (getState() == STATE_VOIDED) {
      return R.string.deposit_state_voided;
    } else if (getState() == STATE_SETTLED) {
      return R.string.deposit_state_settled;
    }
    return R.string.deposit_state_open;
  }

  /**
   * Only TENDER_CARD gets the card label; cash and any unknown tender code get the cash label.
   */
  public int tenderLabelRes() {
    if (getTender() == TENDER_CARD) {
      return R.string.deposit_tender_card;
    }
    return R.string.deposit_tender_cash;
  }
}

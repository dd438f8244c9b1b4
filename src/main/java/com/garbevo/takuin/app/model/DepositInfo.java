/*
 * Wraps one DepositModel and an optional rental receipt number, and exposes print-ready strings
 * and has* flags for a deposit receipt. Text values pass through safe, which turns null into an
 * empty string and XML-escapes anything else. Amounts go through ValueFormatter.GROUPED_DECIMAL,
 * and dates go through one shared dd.MM.yyyy HH:mm formatter. header and printDamageReceipt each
 * open their own TakuinDatabaseHandler in try-with-resources, so they read the database at call
 * time and keep nothing between calls.
 */
package com.garbevo.takuin.app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.TableSqlite;
import unnamed.ValueFormatter;
import unnamed.XmlUtils;

/**
 * Pomagalo za ispis potvrde o pologu.
 */
public class DepositInfo {
  /**
   * Retained amounts at or below this threshold count as none: 0.004 or 0.005 makes hasRetained
   * false, and 0.006 makes it true.
   */
  private static final double RETAIN_EPSILON = 0.005;
  private final Context ctx;
  private final DepositModel deposit;
  /**
   * SimpleDateFormat is not thread-safe, so this per-instance formatter must not be shared across
   * threads; Locale.US keeps the digits ASCII.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm",
      Locale.US);
  private final String rentalReceiptNumber;

  public DepositInfo(Context ctx, DepositModel deposit, String rentalReceiptNumber) {
    this.ctx = ctx;
    this.deposit = deposit;
    this.rentalReceiptNumber = rentalReceiptNumber;
  }

  /**
   * With fiscalization the result is the receipt number, office code and terminal code joined by
   * the separator, so 12, '/', "POS1", "2" gives 12/POS1/2. Without fiscalization it is the
   * number, the separator and the current calendar year, taken from the device clock at call time
   * and not from the receipt.
   */
  public static String formatReceiptNumber(int receiptNumber, char invoiceSeparator, String officeCode,
      String terminalCode, boolean fiscalization) {
    if (fiscalization) {
      return Integer.toString(receiptNumber) + invoiceSeparator + officeCode + invoiceSeparator + terminalCode;
    } else {
      return Integer.toString(receiptNumber) + invoiceSeparator +
          Calendar.getInstance().get(Calendar.YEAR);
    }
  }

  /**
   * Null becomes an empty string and non-null values are XML-escaped, so print methods using this
   * never return null.
   */
  private String safe(String val) {
    return val == null ? "" : XmlUtils.escapeXml(val);
  }

  /**
   * An empty id counts as absent, matching the early return in printDamageReceipt.
   */
  public boolean hasDamageReceipt() {
    String damageReceipt = deposit.getDamageReceipt();
    return damageReceipt != null && !damageReceipt.isEmpty();
  }

  /**
   * Only null counts as absent here and in hasPhone, unlike hasDamageReceipt, which also rejects
   * an empty id.
   */
  public boolean hasDoc() {
    return deposit.getDoc() != null;
  }

  public boolean hasPhone() {
    return deposit.getPhone() != null;
  }

  /**
   * Only null counts as missing; an empty number still returns true and prints as an empty string.
   */
  public boolean hasRentalReceipt() {
    return rentalReceiptNumber != null;
  }

  public boolean hasRetained() {
    Double retained = deposit.getRetained();
    return retained != null && retained > RETAIN_EPSILON;
  }

  /**
   * Opens a database handle for this call only, and try-with-resources closes it once
   * InvoicePrintFormatModel has built the header; demo mode is read from preferences and passed
   * in.
   */
  public String header() {
    try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(ctx)) {
      SQLiteDatabase db = dbHandler.getReadableDatabase();
      UserPreferences pref = new UserPreferences(ctx);
      return new InvoicePrintFormatModel(db, pref.isDemoActive()).header();
    }
  }

  public boolean isSettled() {
    return deposit.getState() == DepositModel.STATE_SETTLED;
  }

  public String printAmount() {
    return ValueFormatter.GROUPED_DECIMAL.format(deposit.getAmount());
  }

  /**
   * Loads the damage ticket by id through TableSqlite and formats its number with the separator,
   * office name, device number and fiscalization flag from preferences.
   */
  public String printDamageReceipt() {
    String damageReceiptId = deposit.getDamageReceipt();
    if (damageReceiptId == null || damageReceiptId.isEmpty()) {
      return "";
    }
    try (TakuinDatabaseHandler dbHandler = new TakuinDatabaseHandler(ctx)) {
      SQLiteDatabase db = dbHandler.getReadableDatabase();
      TicketModel receipt = new TableSqlite(db, (byte) 10).getTicket(damageReceiptId);
      UserPreferences pref = new UserPreferences(ctx);
      return formatReceiptNumber(receipt.getNumber(), pref.getInvoiceSeparator(),
          pref.getOfficeName(), pref.getDeviceNumber(), pref.hasFiskalization());
    } catch (Exception ex) {
      return "";
    }
  }

  /**
   * A null date prints as an empty string, as does a null settled date in printSettledDate.
   */
  public String printDate() {
    return deposit.getDate() == null ? "" : dateFormat.format(deposit.getDate());
  }

  public String printDoc() {
    return safe(deposit.getDoc());
  }

  public String printName() {
    return safe(deposit.getName());
  }

  public String printNumber() {
    return deposit.formattedNumber();
  }

  public String printPhone() {
    return safe(deposit.getPhone());
  }

  /**
   * The QR payload is the raw deposit id.
   */
  public String printQr() {
    return deposit.getId();
  }

  public String printRefunded() {
    Double refunded = deposit.getRefunded();
    // A null refunded amount prints as zero, and printRetained does the same for retained.
    return ValueFormatter.GROUPED_DECIMAL.format(refunded == null ? 0 : refunded);
  }

  public String printRentalReceipt() {
    return safe(rentalReceiptNumber);
  }

  public String printRetained() {
    Double retained = deposit.getRetained();
    return ValueFormatter.GROUPED_DECIMAL.format(retained == null ? 0 : retained);
  }

  public String printSettledDate() {
    return deposit.getSettledDate() == null ? "" : dateFormat.format(deposit.getSettledDate());
  }

  /**
   * Resolves the cash or card label resource chosen by tenderLabelRes through the context.
   */
  public String printTender() {
    return ctx.getString(deposit.tenderLabelRes());
  }
}

/*
 * Reads receipt summaries from the local SQLite database and presents each row as an IReceiptInfo.
 * An instance built with a Context acts as the query object. Each query method opens a
 * TakuinDatabaseHandler, runs one joined SELECT over receipts, tickets and payments, and wraps
 * every row in a new context-less instance through the private constructor. Those row instances
 * only answer the getters and print methods. getJson instead gathers a receipt, its payment and
 * the ticket sequence into one JSON object.
 */
package com.garbevo.takuin.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garbevo.takuinsharedlib.interfaces.IReceiptInfo;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.TicketSequenceSqlite;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.ErrorLogger;
import com.google.gson.JsonObject;
import unnamed.TableSqlite;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class ReceiptInfo implements IReceiptInfo {
   /**
    * Positions of the columns in each SELECT list below. The row readers index the cursor with the
    * same literal numbers, so a change to column order must be made in both places.
    */
   private static final int ID = 0;
   private static final int RECIEPTDATE = 1;
   private static final int TICKETNUMBER = 2;
   private static final int TOTAL = 3;
   private static final int JIR = 4;
   private static final int CUSTOMER = 5;
   /**
    * Set only by the public constructor and null on row instances, so query and getJson calls
    * belong on the context-built instance.
    */
   private Context m_Context;
   private Timestamp date;
   private int number;
   private double total;
   private String jir;
   private String m_Customer;
   private String receiptGuid;

   /**
    * One instance per result row, filled from the six selected columns in order.
    */
   private ReceiptInfo(String receiptGuid, Timestamp date, int number, double total, String jir, String customer) {
      this.receiptGuid = receiptGuid;
      this.date = date;
      this.number = number;
      this.total = total;
      this.jir = jir;
      this.m_Customer = customer;
   }

   /**
    * Query-side instance; its receipt fields stay null or zero.
    */
   public ReceiptInfo(Context context) {
      this.m_Context = context;
   }

   /**
    * Returns every receipt whose zk column is set. The LEFT JOINs keep receipts that lack a ticket
    * or payment, whose number and total columns then come back NULL. A receipt with two payment
    * rows appears twice.
    */
   public ArrayList<IReceiptInfo> getAll() {
      ArrayList<IReceiptInfo> list = new ArrayList();

      // The helper is closed when the block exits, normally or by exception; the cursor is closed
      // by hand below.
      try(SQLiteOpenHelper helper = new TakuinDatabaseHandler(this.m_Context)) {
         SQLiteDatabase database = helper.getWritableDatabase();
         Cursor cursor = database.rawQuery("SELECT R._id, R.date, T.number, P.total, R.jir , R.customer FROM receipts R LEFT JOIN tickets T ON T._id = R._id LEFT JOIN payments P ON P.receipt = R._id WHERE zk IS NOT NULL", null);

         try {
            if (cursor.moveToFirst()) {
               do {
                  // Timestamp.valueOf needs the stored date in yyyy-mm-dd hh:mm:ss[.f] form; any
                  // other text, or NULL, throws and ends the whole query.
                  list.add(new ReceiptInfo(cursor.getString(0), Timestamp.valueOf(cursor.getString(1)), cursor.getInt(2), cursor.getDouble(3), cursor.getString(4), cursor.getString(5)));
               } while (cursor.moveToNext());
            }
         } catch (Throwable e) {
            // Closes the cursor before rethrowing, attaching any close failure as suppressed so
            // the first error is the one reported.
            if (cursor != null) {
               try {
                  cursor.close();
               } catch (Throwable suppressed) {
                  e.addSuppressed(suppressed);
               }
            }

            throw e;
         }

         cursor.close();
      }

      return list;
   }

   /**
    * Receipts with no jir yet. The inner JOIN drops receipts without a ticket row, and unlike
    * getAll there is no zk filter.
    */
   public ArrayList<IReceiptInfo> getAllUnsigned() {
      ArrayList<IReceiptInfo> list = new ArrayList();

      try(SQLiteOpenHelper helper = new TakuinDatabaseHandler(this.m_Context)) {
         SQLiteDatabase database = helper.getReadableDatabase();
         Cursor cursor = database.rawQuery("SELECT R._id, R.date, T.number, P.total, R.jir, R.customer FROM receipts R JOIN tickets T ON T._id = R._id LEFT JOIN payments P ON P.receipt = R._id WHERE R.jir IS NULL", null);

         try {
            if (cursor.moveToFirst()) {
               do {
                  list.add(new ReceiptInfo(cursor.getString(0), Timestamp.valueOf(cursor.getString(1)), cursor.getInt(2), cursor.getDouble(3), cursor.getString(4), cursor.getString(5)));
               } while (cursor.moveToNext());
            }
         } catch (Throwable e) {
            if (cursor != null) {
               try {
                  cursor.close();
               } catch (Throwable suppressed) {
                  e.addSuppressed(suppressed);
               }
            }

            throw e;
         }

         cursor.close();
      }

      return list;
   }

   /**
    * Receipts with zk set on one calendar day. The day text is parsed with DOTTED_DATE, and the
    * bounds run from that day's start to one day later, both written with ISO_DATE_TIME.
    */
   @Override
   public ArrayList<IReceiptInfo> getByDate(String day) {
      ArrayList<IReceiptInfo> list = new ArrayList();
      Calendar calendar = Calendar.getInstance();
      Date start = (Date)ValueFormatter.DOTTED_DATE.parseOrDefault(day, null);
      calendar.setTime(start);
      start = UiUtils2.startOfDay(calendar);
      // Field 5 is Calendar.DATE, so this moves the calendar forward one day.
      calendar.add(5, 1);
      Date end = calendar.getTime();
      ValueFormatter formatter = ValueFormatter.ISO_DATE_TIME;
      String[] args = new String[]{formatter.format(start), formatter.format(end)};

      try(SQLiteOpenHelper helper = new TakuinDatabaseHandler(this.m_Context)) {
         SQLiteDatabase database = helper.getReadableDatabase();
         // Dates are compared as text, so stored dates must sort like ISO_DATE_TIME output. The
         // start bound is inclusive and the end bound exclusive, so a receipt stamped exactly at end belongs to the next day only.
         Cursor cursor = database.rawQuery("SELECT R._id, R.date, T.number, P.total, R.jir, R.customer FROM receipts R LEFT JOIN tickets T ON T._id = R._id LEFT JOIN payments P ON P.receipt = R._id WHERE zk IS NOT NULL AND date >= ? AND date < ?", args);

         try {
            if (cursor.moveToFirst()) {
               do {
                  list.add(new ReceiptInfo(cursor.getString(0), Timestamp.valueOf(cursor.getString(1)), cursor.getInt(2), cursor.getDouble(3), cursor.getString(4), cursor.getString(5)));
               } while (cursor.moveToNext());
            }
         } catch (Throwable e) {
            if (cursor != null) {
               try {
                  cursor.close();
               } catch (Throwable suppressed) {
                  e.addSuppressed(suppressed);
               }
            }

            throw e;
         }

         cursor.close();
      }

      return list;
   }

   /**
    * Unlike getByDate, both bounds are inclusive here, so a receipt stamped exactly at to is
    * returned. zk NOT NULL is SQLite shorthand for zk IS NOT NULL.
    */
   @Override
   public ArrayList<IReceiptInfo> getByDateRange(Date from, Date to) {
      ArrayList<IReceiptInfo> list = new ArrayList();
      ValueFormatter formatter = ValueFormatter.ISO_DATE_TIME;
      String[] args = new String[]{formatter.format(from), formatter.format(to)};

      try(SQLiteOpenHelper helper = new TakuinDatabaseHandler(this.m_Context)) {
         SQLiteDatabase database = helper.getReadableDatabase();
         Cursor cursor = database.rawQuery("SELECT R._id, R.date, T.number, P.total, R.jir, R.customer FROM receipts R LEFT JOIN tickets T ON T._id = R._id LEFT JOIN payments P ON P.receipt = R._id WHERE zk NOT NULL AND date >= ? AND date <= ?", args);

         try {
            if (cursor.moveToFirst()) {
               do {
                  list.add(new ReceiptInfo(cursor.getString(0), Timestamp.valueOf(cursor.getString(1)), cursor.getInt(2), cursor.getDouble(3), cursor.getString(4), cursor.getString(5)));
               } while (cursor.moveToNext());
            }
         } catch (Throwable e) {
            if (cursor != null) {
               try {
                  cursor.close();
               } catch (Throwable suppressed) {
                  e.addSuppressed(suppressed);
               }
            }

            throw e;
         }

         cursor.close();
      }

      return list;
   }

   public Timestamp getDate() {
      return this.date;
   }

   public String getJir() {
      return this.jir;
   }

   /**
    * Builds the object under the keys receipt, payment and ticket_seq; the ticket sequence is read
    * without the receipt id. If any step throws, the error is logged and the object is returned
    * holding only the keys added before the failure.
    */
   @Override
   public JsonObject getJson(String receiptId) {
      JsonObject json = new JsonObject();

      try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(this.m_Context)) {
         SQLiteDatabase database = helper.getWritableDatabase();
         TableSqlite receipts = new TableSqlite(database, (byte)4);
         json.add("receipt", receipts.getJsonObject(receiptId));
         PaymentSqlite payments = new PaymentSqlite(database);
         json.add("payment", payments.getJsonObjectByReceipt(receiptId));
         TicketSequenceSqlite ticketSequence = new TicketSequenceSqlite(database);
         json.add("ticket_seq", ticketSequence.getJsonObject());
      } catch (Exception e) {
         StringBuilder message = new StringBuilder("getJson(): ");
         ErrorLogger.logError(e, message, "ReceiptInfo");
      }

      return json;
   }

   public int getNumber() {
      return this.number;
   }

   @Override
   public String getReceiptID() {
      return this.receiptGuid;
   }

   public double getTotal() {
      return this.total;
   }

   /**
    * True when the customer column was non-null for this row.
    */
   @Override
   public boolean isR1() {
      return this.m_Customer != null;
   }

   /**
    * Number, a dash, then the total in CURRENCY format: number 17 with total 12.5 gives "17 - "
    * followed by the formatted 12.5.
    */
   @Override
   public String printTitle() {
      StringBuilder title = new StringBuilder();
      title.append(this.number);
      title.append(" - ");
      title.append(ValueFormatter.CURRENCY.format(this.total));
      return title.toString();
   }

   /**
    * Returns the receipt date and time in DOTTED_DATE_TIME format, not the total.
    */
   @Override
   public String printTotal() {
      return ValueFormatter.DOTTED_DATE_TIME.format(this.date);
   }
}

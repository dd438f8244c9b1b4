/*
 * Declares a receipt view with an ID, an R1 flag, a printable title and total, JSON by row ID, and
 * lookups by date or date range.
 */
package com.garbevo.takuinsharedlib.interfaces;

import java.util.ArrayList;
import java.util.Date;

import com.google.gson.JsonObject;

public interface IReceiptInfo {
  boolean isR1();

  String getReceiptID();

  String printTitle();

  JsonObject getJson(String rowID);

  String printTotal();

  ArrayList<IReceiptInfo> getByDate(String date);

  ArrayList<IReceiptInfo> getByDateRange(Date start, Date end);
}

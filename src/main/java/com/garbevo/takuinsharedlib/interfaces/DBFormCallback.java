/*
 * Declares database form hooks for a priority, reloading with a Context, validating to a String
 * result, and saving to a SQLiteDatabase; every hook may throw.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface DBFormCallback {
  int getPriority() throws Exception;

  boolean onReload(SQLiteDatabase db, Context context) throws Exception;

  String onValidate(SQLiteDatabase db) throws Exception;

  boolean onSave(SQLiteDatabase db) throws Exception;
}

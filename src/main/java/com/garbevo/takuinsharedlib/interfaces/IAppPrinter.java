/*
 * Declares a sink that accepts a PrintTask together with an Android Context.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;

public interface IAppPrinter {
  void pushPrintTask(PrintTask task, Context context);
}

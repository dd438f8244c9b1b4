/*
 * Implements the shared printer interface by handing each print task to WorkspaceHolder, using the
 * context passed with the task rather than one kept from construction.
 */
package com.garbevo.takuin.app.util;

import android.content.Context;

import com.garbevo.takuinsharedlib.interfaces.IAppPrinter;
import com.garbevo.takuinsharedlib.interfaces.PrintTask;

import unnamed.WorkspaceHolder;

public class AppPrinterFactory implements IAppPrinter {
    public AppPrinterFactory(Context context) {

    }

    @Override
    public void pushPrintTask(PrintTask printTask, Context context) {
        // The instance lookup runs first and its result is discarded before printing starts.
        WorkspaceHolder.getScriptInstance();
        WorkspaceHolder.startPrinting(printTask, context);
    }
}

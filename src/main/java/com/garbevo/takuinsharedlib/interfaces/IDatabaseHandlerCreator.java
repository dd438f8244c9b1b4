/*
 * Declares a factory that builds a DatabaseHandler from an Android Context.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;

import unnamed.DatabaseHandler;

public interface IDatabaseHandlerCreator {
    DatabaseHandler createHandler(final Context context);
}

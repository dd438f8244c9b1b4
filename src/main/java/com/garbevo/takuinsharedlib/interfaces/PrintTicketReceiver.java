/*
 * Holds the intent action String constant that names a print request.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface PrintTicketReceiver {
    String PRINT_REQUESTED = "com.garbevo.intent.action.PRINT_REQUESTED";
}

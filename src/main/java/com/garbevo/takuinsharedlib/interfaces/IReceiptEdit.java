/*
 * Declares a single action for editing the header and footer of a receipt.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface IReceiptEdit {
    void editReceiptFooterHeader();
}

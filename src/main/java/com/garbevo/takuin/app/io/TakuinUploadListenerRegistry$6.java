/*
 * Captures ReceiptLogUploadListener as a Gson type for the registry's "receipts_log" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$6 extends TypeToken<ReceiptLogUploadListener> {
    public TakuinUploadListenerRegistry$6() {}
}

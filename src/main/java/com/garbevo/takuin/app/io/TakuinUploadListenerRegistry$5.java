/*
 * Captures ReceiptsUploadListener as a Gson type for the registry's "receipts" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$5 extends TypeToken<ReceiptsUploadListener> {
    public TakuinUploadListenerRegistry$5() {}
}

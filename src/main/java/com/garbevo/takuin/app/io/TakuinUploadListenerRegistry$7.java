/*
 * Captures StockUploadListener as a Gson type for the registry's "documents" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$7 extends TypeToken<StockUploadListener> {
    public TakuinUploadListenerRegistry$7() {}
}

/*
 * Captures TakuinArrayUploadListener as a Gson type for the registry's "array" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$2 extends TypeToken<TakuinArrayUploadListener> {
    public TakuinUploadListenerRegistry$2() {}
}

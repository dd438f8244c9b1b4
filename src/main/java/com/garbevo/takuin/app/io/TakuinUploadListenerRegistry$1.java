/*
 * Captures TakuinUploadListener as a Gson type for the registry's "generic" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$1 extends TypeToken<TakuinUploadListener> {
    public TakuinUploadListenerRegistry$1() {}
}

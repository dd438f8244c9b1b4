/*
 * Captures ResourcesUploadListener as a Gson type for the registry's "resources" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$4 extends TypeToken<ResourcesUploadListener> {
    public TakuinUploadListenerRegistry$4() {}
}

/*
 * Captures IngredientsUploadListener as a Gson type for the registry's "ingredients" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;

class TakuinUploadListenerRegistry$3 extends TypeToken<IngredientsUploadListener> {
    public TakuinUploadListenerRegistry$3() {}
}

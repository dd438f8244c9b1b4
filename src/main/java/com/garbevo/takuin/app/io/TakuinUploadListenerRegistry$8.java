/*
 * Captures the shared library's CrashHandlerUploadListener as a Gson type for the registry's
 * "uncaughtException" key.
 */
package com.garbevo.takuin.app.io;

import com.google.gson.reflect.TypeToken;
import com.garbevo.takuinsharedlib.CrashHandlerUploadListener;

class TakuinUploadListenerRegistry$8 extends TypeToken<CrashHandlerUploadListener> {
    public TakuinUploadListenerRegistry$8() {}
}

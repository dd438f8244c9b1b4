/*
 * Declares JSON serialization of OnUploadListener instances in both directions, plus a reflective
 * Type lookup from a String.
 */
package com.garbevo.takuinsharedlib.interfaces;

import java.lang.reflect.Type;

public interface UploadSuccessListenerRegistry {
    String toJson(OnUploadListener onUploadListener);

    OnUploadListener fromJson(String onUploadListenerJson);

    Type getType(String obj);
}

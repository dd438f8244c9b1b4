/*
 * Declares response handling: failure with or without a status code, and success that returns a
 * boolean.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface ResponseHandler {
    void processFailure(int statusCode, byte[] responseBody, Throwable error);
    void processFailure(byte[] responseBody, Throwable error);
    boolean processSuccess(String responseBody);
}

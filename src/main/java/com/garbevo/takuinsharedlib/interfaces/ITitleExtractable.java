/*
 * Declares a strategy that derives a display title String from an object.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface ITitleExtractable<T> {
    String getTitle(T obj);
}

/*
 * Adds a subtitle getter to the title strategy for the same type T.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface ITitleSubtitleExtractable<T> extends ITitleExtractable<T> {
    String getSubTitle(T obj);
}

/*
 * Declares a generic accessor that exposes an object's key of type T.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface IKeyed<T> {
    T getKey();
}

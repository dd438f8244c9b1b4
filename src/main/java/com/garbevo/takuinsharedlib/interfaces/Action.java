/*
 * Declares a two-method callback contract with no arguments and no results.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface Action {
    void doAction();
    void execute();
}

/*
 * Declares a single no-argument callback that signals a page switch.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface PageSwitchListener {
    void OnPageSwitch();
}

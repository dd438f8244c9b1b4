/*
 * Declares callbacks for a KeyboardButton click and for a ripple animation ending.
 */
package com.garbevo.takuinsharedlib.interfaces;

import unnamed.KeyboardButton;

public interface KeyboardButtonClickedListener {
    void onKeyboardClick(KeyboardButton val);

    void onRippleAnimationEnd();
}

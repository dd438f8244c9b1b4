/*
 * Declares builders of AbstractConfig print lines from text or from a Bitmap with a
 * SelectionState, with an optional header image resource.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.graphics.Bitmap;

import unnamed.SelectionState;
import unnamed.AbstractConfig;

public interface IPrinterFactory {
    AbstractConfig createLine(String text, SelectionState state);

    AbstractConfig createLine(String text, SelectionState state, int headerImageResource);

    AbstractConfig createLine(Bitmap image, SelectionState state);
}

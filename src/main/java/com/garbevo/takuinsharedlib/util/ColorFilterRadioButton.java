/*
 * Radio button that installs a CheckedFilterListener on itself when built, and exposes
 * Color.TRANSPARENT as FILTER_NONE.
 */
package com.garbevo.takuinsharedlib.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import unnamed.CheckedFilterListener;

public class ColorFilterRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    public static final int FILTER_NONE = Color.TRANSPARENT;

    public ColorFilterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view holds one checked-change listener, so a later setOnCheckedChangeListener call
        // replaces this one.
        setOnCheckedChangeListener(new CheckedFilterListener());
    }
}

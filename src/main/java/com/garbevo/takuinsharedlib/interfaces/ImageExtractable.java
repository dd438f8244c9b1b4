/*
 * Declares a strategy that sets an ImageView's image from an object of type T.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.widget.ImageView;

public interface ImageExtractable<T> {
    void setImage(ImageView imageView, T obj);
}

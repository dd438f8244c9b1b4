/*
 * Declares a single accessor that supplies an application logo as a Bitmap.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.graphics.Bitmap;

public interface IAppLogo {
    Bitmap getAppLogo();
}
